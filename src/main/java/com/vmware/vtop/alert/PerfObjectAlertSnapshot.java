package com.vmware.vtop.alert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The alerts of one object in one snapshot: the most severe one per counter.
 */
class PerfObjectAlertSnapshot implements PerfObjectAlertSnapshotReader {
   private final Map<Integer, Alert> _highest = new ConcurrentHashMap<Integer, Alert>();

   void addAlert(int cid, Alert alert) {
      _highest.merge(cid, alert,
         (a, b) -> b.getSeverity().compareTo(a.getSeverity()) > 0 ? b : a);
   }

   @Override
   public Alert getHighestAlert(int cid) {
      return _highest.get(cid);
   }
}
