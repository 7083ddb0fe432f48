package com.vmware.vtop.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A kind of object (a physical CPU, a scheduler group, a disk device ...) with its counters, its
 * parent type and its child types.
 */
public class PerfObjectType {
   private final String _name;
   private final String _displayName;
   private final List<PerfCounter> _counters = new ArrayList<PerfCounter>();
   private final Map<String, PerfCounter> _countersByName = new HashMap<String, PerfCounter>();
   private final Map<String, PerfCounter> _countersByDisplayName = new HashMap<String, PerfCounter>();
   private final Map<Integer, PerfCounter> _countersByCid = new HashMap<Integer, PerfCounter>();
   private final Map<String, PerfCounter> _countersByExportName = new HashMap<String, PerfCounter>();
   private PerfObjectType _parent = null;
   private final Set<PerfObjectType> _children = new LinkedHashSet<PerfObjectType>();

   public PerfObjectType(String name, String displayName) {
      _name = name;
      _displayName = displayName;
   }

   public void addCounter(PerfCounter counter) {
      _counters.add(counter);
      _countersByName.put(counter.getName(), counter);
      _countersByDisplayName.put(counter.getDisplayName(), counter);
      _countersByCid.put(counter.getCid(), counter);
      if (counter.getExportName() != null) {
         _countersByExportName.put(counter.getExportName(), counter);
      }
   }

   /**
    * Also makes this type one of the parent's child types.
    */
   public void setParentObjectType(PerfObjectType parent) {
      _parent = parent;
      parent._children.add(this);
   }

   public String getName() {
      return _name;
   }

   public String getDisplayName() {
      return _displayName;
   }

   public PerfCounter getCounter(String name) {
      return _countersByName.get(name);
   }

   public PerfCounter getCounter(int cid) {
      return _countersByCid.get(cid);
   }

   public PerfCounter getCounterByDisplayName(String displayName) {
      return _countersByDisplayName.get(displayName);
   }

   /**
    * The counter of that name in batch output, or null.
    */
   public PerfCounter getCounterByExportName(String exportName) {
      return _countersByExportName.get(exportName);
   }

   /**
    * In schema order.
    */
   public List<PerfCounter> getCounters() {
      return Collections.unmodifiableList(_counters);
   }

   /**
    * Null at top level.
    */
   public PerfObjectType getParentObjectType() {
      return _parent;
   }

   /**
    * The child types, in schema order.
    */
   public Set<PerfObjectType> getRelatedObjectTypes() {
      return Collections.unmodifiableSet(_children);
   }
}
