package com.vmware.vtop.data;

/** SKELETON (helper A). */
public class PerfObject {
   public int getOid() { return 0; }
   public String getName() { return null; }
   public PerfObjectType getType() { return null; }
}
