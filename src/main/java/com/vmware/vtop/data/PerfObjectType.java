package com.vmware.vtop.data;

import java.util.List;
import java.util.Set;

/** SKELETON (helper A). */
public class PerfObjectType {
   public String getName() { return null; }
   public String getDisplayName() { return null; }
   public PerfCounter getCounter(String name) { return null; }
   public PerfCounter getCounter(int cid) { return null; }
   public PerfCounter getCounterByDisplayName(String displayName) { return null; }
   public List<PerfCounter> getCounters() { return null; }
   public PerfObjectType getParentObjectType() { return null; }
   public Set<PerfObjectType> getRelatedObjectTypes() { return null; }
}
