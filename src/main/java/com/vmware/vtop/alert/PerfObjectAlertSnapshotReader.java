package com.vmware.vtop.alert;

/**
 * The alerts of one object in one snapshot.
 */
public interface PerfObjectAlertSnapshotReader {
   /**
    * The most severe alert on that counter, or null.
    */
   Alert getHighestAlert(int cid);
}
