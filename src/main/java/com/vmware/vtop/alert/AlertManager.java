package com.vmware.vtop.alert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The alerts of one snapshot, by object. The rules add them while the window reads them.
 */
public class AlertManager {
   private final Map<Integer, PerfObjectAlertSnapshot> _objects =
      new ConcurrentHashMap<Integer, PerfObjectAlertSnapshot>();

   /**
    * The alerts of that object, or null when it has none.
    */
   public PerfObjectAlertSnapshotReader getAlertsForObject(int oid) {
      return _objects.get(oid);
   }

   public void addAlert(int oid, int cid, Alert alert) {
      _objects.computeIfAbsent(oid, k -> new PerfObjectAlertSnapshot()).addAlert(cid, alert);
   }
}
