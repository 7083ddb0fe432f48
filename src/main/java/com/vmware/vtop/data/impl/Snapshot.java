/*
 * Collects one sample's readings from a repository through addReading; complete() then builds the
 * derived views: objects grouped by type, the parent links and the sets of all and exportable
 * counter instances. Until complete runs, the type groups, counter sets and parent links stay
 * empty. Objects sit in an oid-sorted TreeMap, so every pass over them, and so the per-type lists
 * and child sets, follows ascending oid. Each snapshot owns its own AlertManager.
 */
package com.vmware.vtop.data.impl;

import com.vmware.vtop.alert.AlertManager;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The readings of many objects at one time. Filled by the repository, then completed (parents,
 * children, counter sets) before anyone else sees it; after that only its alerts change.
 */
class Snapshot implements SnapshotReader {
   private final int _sid;

   private final String _date;

   private final PerfObjectTypeManager _typeManager;

   private final Map<Integer, PerfObjectSnapshot> _objects = new TreeMap<Integer, PerfObjectSnapshot>();

   /**
    * Insertion-ordered, so getUsedPerfObjectTypes lists types by the lowest oid seen for each.
    */
   private final Map<PerfObjectType, List<PerfObjectSnapshotReader>> _objectsByType =
      new LinkedHashMap<PerfObjectType, List<PerfObjectSnapshotReader>>();

   /**
    * Sorted by oid, then cid, through CounterInstance's ordering.
    */
   private final Set<CounterInstance> _allCounters = new TreeSet<CounterInstance>();

   private final Set<CounterInstance> _exportableCounters = new TreeSet<CounterInstance>();

   private final AlertManager _alertManager = new AlertManager();

   Snapshot(int sid, String date, PerfObjectTypeManager typeManager) {
      _sid = sid;
      _date = date;
      _typeManager = typeManager;
   }

   void addReading(PerfObject object, int cid, Object value) {
      // The object's snapshot is made on its first reading; a repeated cid replaces the earlier
      // value.
      _objects.computeIfAbsent(object.getOid(), k -> new PerfObjectSnapshot(object))
         .addReading(cid, value);
   }

   /**
    * Links each object to its parent: the object of the parent type whose name followed by ':'
    * is the longest prefix of the object's name, else the parent type's unnamed (total) object,
    * if there is one. Then groups the objects by type and collects
    * the counter sets.
    */
   void complete() {
      // First pass: index objects by type and name so the second pass can find parents by name.
      Map<PerfObjectType, Map<String, PerfObjectSnapshot>> byName =
         new HashMap<PerfObjectType, Map<String, PerfObjectSnapshot>>();
      for (PerfObjectSnapshot obj : _objects.values()) {
         PerfObjectType type = obj.getPerfObject().getType();
         byName.computeIfAbsent(type, t -> new HashMap<String, PerfObjectSnapshot>())
            .put(obj.getPerfObject().getName(), obj);
         _objectsByType.computeIfAbsent(type, t -> new ArrayList<PerfObjectSnapshotReader>())
            .add(obj);
         for (int cid : obj.getAllCids()) {
            CounterInstance ci = new CounterInstance(obj.getPerfObject().getOid(), cid);
            _allCounters.add(ci);
            // Looked up on the object's own type, since the schema gives each cid to one counter
            // of one type.
            PerfCounter counter = type.getCounter(cid);
            if (counter.getExportCategory() != null && counter.getExportName() != null) {
               _exportableCounters.add(ci);
            }
         }
      }
      // Runs only after byName is full, so a parent is found whatever its oid relative to the
      // child.
      for (PerfObjectSnapshot obj : _objects.values()) {
         Map<String, PerfObjectSnapshot> parents =
            byName.get(obj.getPerfObject().getType().getParentObjectType());
         if (parents == null) {
            continue;
         }
         String name = obj.getPerfObject().getName();
         PerfObjectSnapshot parent = null;
         // Tries ever shorter prefixes ending before a ':'; for "a:b:c" it tries "a:b", then "a",
         // and stops at the first match. A name without ':' skips the loop.
         for (int i = name.lastIndexOf(':'); i >= 0 && parent == null;
              i = name.lastIndexOf(':', i - 1)) {
            parent = parents.get(name.substring(0, i));
         }
         if (parent == null) {
            // Also reached for every name without ':'.
            parent = parents.get("");
         }
         // Objects with no matching parent stay roots.
         if (parent != null) {
            obj.setParent(parent);
         }
      }
   }

   @Override
   public int getSid() {
      return _sid;
   }

   @Override
   public String getDate() {
      return _date;
   }

   @Override
   public long getUptime() {
      // Uptime is read from the Sched type's unnamed object's Uptime counter; a missing type,
      // object, counter or reading in this snapshot gives 0.
      PerfObjectType type = _typeManager.getType("Sched");
      PerfObject sched = type == null ? null : _typeManager.getObject(type, "");
      PerfCounter counter = type == null ? null : type.getCounter("Uptime");
      if (sched == null || counter == null) {
         return 0;
      }
      CounterReading reading = getCounterValue(sched.getOid(), counter.getCid());
      // Going through Number lets an Integer or Long counter type both work.
      return reading == null ? 0 : ((Number) reading.getValue()).longValue();
   }

   @Override
   public PerfObjectTypeManagerReader getObjectManagerReader() {
      return _typeManager;
   }

   @Override
   public Set<Integer> getAllOids() {
      return Collections.unmodifiableSet(_objects.keySet());
   }

   @Override
   public PerfObjectSnapshotReader getPerfObjectSnapshotReader(int oid) {
      return _objects.get(oid);
   }

   @Override
   public Collection<PerfObjectSnapshotReader> getPerfObjectSnapshotOfType(PerfObjectType type) {
      List<PerfObjectSnapshotReader> objects = _objectsByType.get(type);
      return objects == null ? Collections.<PerfObjectSnapshotReader>emptyList()
         : Collections.unmodifiableList(objects);
   }

   @Override
   public Collection<PerfObjectType> getUsedPerfObjectTypes() {
      return Collections.unmodifiableSet(_objectsByType.keySet());
   }

   @Override
   public CounterReading getCounterValue(int oid, int cid) {
      PerfObjectSnapshot obj = _objects.get(oid);
      // Null for an unknown object or for a counter it has no reading of.
      return obj == null ? null : obj.getCounterValue(cid);
   }

   @Override
   public Set<CounterInstance> getAllCounters() {
      return Collections.unmodifiableSet(_allCounters);
   }

   @Override
   public Set<CounterInstance> getExportableCounters() {
      return Collections.unmodifiableSet(_exportableCounters);
   }

   @Override
   public AlertManager getAlertManager() {
      return _alertManager;
   }
}
