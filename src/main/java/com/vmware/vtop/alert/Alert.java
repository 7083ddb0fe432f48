package com.vmware.vtop.alert;

import com.vmware.pdt.alert.Severity;

/**
 * A counter of an object crossed the threshold of a rule in one snapshot.
 */
public class Alert {
   private final Severity _severity;

   public Alert(Severity severity) {
      _severity = severity;
   }

   public Severity getSeverity() {
      return _severity;
   }
}
