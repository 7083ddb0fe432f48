package com.vmware.vtop.alert;

import com.vmware.pdt.alert.Severity;

/** SKELETON (helper A). */
public class Alert {
   public Severity getSeverity() { return null; }
}
