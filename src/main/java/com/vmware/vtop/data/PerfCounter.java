package com.vmware.vtop.data;

/**
 * One counter of an object type, as the schema defines it.
 */
public class PerfCounter {
   private final int _cid;
   private final String _name;
   private final String _displayName;
   private final String _description;
   private final Class<?> _dataType;
   private final String _exportCategory;
   private final String _exportName;

   /**
    * The export category and name are both null for a counter that is not exported.
    */
   public PerfCounter(int cid, String name, String displayName, String description,
         Class<?> dataType, String exportCategory, String exportName) {
      _cid = cid;
      _name = name;
      _displayName = displayName;
      _description = description;
      _dataType = dataType;
      _exportCategory = exportCategory;
      _exportName = exportName;
   }

   public int getCid() {
      return _cid;
   }

   public String getName() {
      return _name;
   }

   public String getDisplayName() {
      return _displayName;
   }

   public String getDescription() {
      return _description;
   }

   /**
    * Integer, Long, Float, Double, String or Boolean: the class of this counter's values.
    */
   public Class<?> getDerivedDataType() {
      return _dataType;
   }

   public String getExportCategory() {
      return _exportCategory;
   }

   public String getExportName() {
      return _exportName;
   }
}
