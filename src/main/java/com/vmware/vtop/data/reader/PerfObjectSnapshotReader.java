package com.vmware.vtop.data.reader;

import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;

import java.util.Set;

/**
 * One object's readings in one snapshot.
 */
public interface PerfObjectSnapshotReader {
   PerfObject getPerfObject();

   /**
    * Null when there is no reading.
    */
   CounterReading getCounterValue(int cid);

   Set<Integer> getAllCids();

   /**
    * Null at top level.
    */
   PerfObjectSnapshotReader getParent();

   /**
    * The children of that type in the same snapshot, in oid order; empty, never null.
    */
   Set<PerfObjectSnapshotReader> getRelatedObjects(PerfObjectType type);

   /**
    * The child types that have children here.
    */
   Set<PerfObjectType> getRelatedObjectTypes();
}
