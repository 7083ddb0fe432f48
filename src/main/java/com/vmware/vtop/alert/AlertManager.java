package com.vmware.vtop.alert;

/** SKELETON (helper A). */
public class AlertManager {
   public PerfObjectAlertSnapshotReader getAlertsForObject(int oid) { return null; }
}
