package com.vmware.vtop.data;

/** SKELETON (helper A). */
public class PerfCounter {
   public int getCid() { return 0; }
   public String getName() { return null; }
   public String getDisplayName() { return null; }
   public String getDescription() { return null; }
   public Class<?> getDerivedDataType() { return null; }
   public String getExportCategory() { return null; }
   public String getExportName() { return null; }
}
