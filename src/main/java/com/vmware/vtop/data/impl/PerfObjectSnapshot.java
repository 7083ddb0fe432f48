/*
 * Holds one object's counter readings for one snapshot, keyed by cid in ascending order, plus
 * links to its parent and to its children grouped by type. Snapshot.complete calls setParent on
 * each child, which also registers the child with the parent, so the tree is built from the child
 * side alone. Readers then get the children of each type and the child types actually present.
 */
package com.vmware.vtop.data.impl;

import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One object's readings in one snapshot, with its parent and children in the same snapshot.
 * Filled while the snapshot is built, then only read.
 */
class PerfObjectSnapshot implements PerfObjectSnapshotReader {
   private final PerfObject _object;

   private final Map<Integer, CounterReading> _readings = new TreeMap<Integer, CounterReading>();

   private PerfObjectSnapshot _parent = null;

   /**
    * Children by type, each set filled in oid order.
    */
   private final Map<PerfObjectType, Set<PerfObjectSnapshotReader>> _children =
      new HashMap<PerfObjectType, Set<PerfObjectSnapshotReader>>();

   PerfObjectSnapshot(PerfObject object) {
      _object = object;
   }

   void addReading(int cid, final Object value) {
      // Each value is wrapped in a lambda CounterReading that returns it; a second reading of the
      // same cid replaces the first.
      _readings.put(cid, () -> value);
   }

   void setParent(PerfObjectSnapshot parent) {
      _parent = parent;
      // Children are grouped under the child's own type; the set for a type is created when its
      // first child arrives.
      parent._children.computeIfAbsent(_object.getType(),
         t -> new LinkedHashSet<PerfObjectSnapshotReader>()).add(this);
   }

   @Override
   public PerfObject getPerfObject() {
      return _object;
   }

   @Override
   public CounterReading getCounterValue(int cid) {
      return _readings.get(cid);
   }

   @Override
   public Set<Integer> getAllCids() {
      return Collections.unmodifiableSet(_readings.keySet());
   }

   @Override
   public PerfObjectSnapshotReader getParent() {
      return _parent;
   }

   @Override
   public Set<PerfObjectSnapshotReader> getRelatedObjects(PerfObjectType type) {
      Set<PerfObjectSnapshotReader> children = _children.get(type);
      // A type with no child here gives an empty set, never null.
      return children == null ? Collections.<PerfObjectSnapshotReader>emptySet()
         : Collections.unmodifiableSet(children);
   }

   /**
    * In schema order.
    */
   @Override
   public Set<PerfObjectType> getRelatedObjectTypes() {
      Set<PerfObjectType> types = new LinkedHashSet<PerfObjectType>();
      // Walks the type's schema-ordered child types and keeps only those with at least one child
      // in this snapshot, so the order does not depend on the HashMap.
      for (PerfObjectType type : _object.getType().getRelatedObjectTypes()) {
         if (_children.containsKey(type)) {
            types.add(type);
         }
      }
      return types;
   }
}
