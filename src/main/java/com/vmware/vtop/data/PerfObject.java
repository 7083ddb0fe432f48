package com.vmware.vtop.data;

/**
 * One object of one type, identified by its name within the type. The type manager makes one
 * per (type, name) and gives it its oid.
 */
public class PerfObject {
   private final int _oid;
   private final String _name;
   private final PerfObjectType _type;

   public PerfObject(int oid, String name, PerfObjectType type) {
      _oid = oid;
      _name = name;
      _type = type;
   }

   public int getOid() {
      return _oid;
   }

   public String getName() {
      return _name;
   }

   public PerfObjectType getType() {
      return _type;
   }
}
