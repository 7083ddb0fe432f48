package com.vmware.vtop.data.reader;

import com.vmware.vtop.alert.AlertManager;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfObjectType;

import java.util.Collection;
import java.util.Set;

/**
 * The counter values of many objects at one time.
 */
public interface SnapshotReader {
   int getSid();

   /**
    * MM/dd/yyyy HH:mm:ss
    */
   String getDate();

   /**
    * Microseconds, from the Uptime counter of the unnamed Sched object; 0 when absent.
    */
   long getUptime();

   PerfObjectTypeManagerReader getObjectManagerReader();

   Set<Integer> getAllOids();

   PerfObjectSnapshotReader getPerfObjectSnapshotReader(int oid);

   /**
    * In oid order; empty for a null type.
    */
   Collection<PerfObjectSnapshotReader> getPerfObjectSnapshotOfType(PerfObjectType type);

   Collection<PerfObjectType> getUsedPerfObjectTypes();

   CounterReading getCounterValue(int oid, int cid);

   /**
    * Every (oid, cid) with a reading.
    */
   Set<CounterInstance> getAllCounters();

   /**
    * Those of getAllCounters whose counter has an export category and name, ordered.
    */
   Set<CounterInstance> getExportableCounters();

   AlertManager getAlertManager();
}
