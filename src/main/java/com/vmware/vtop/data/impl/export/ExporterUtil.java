package com.vmware.vtop.data.impl.export;

/** SKELETON (helper A). */
public class ExporterUtil {
   public static String composeCounterInstance(String category, String instance, String counter) { return null; }
}
