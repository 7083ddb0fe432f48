package com.vmware.vtop;

/** SKELETON (helper D). */
public class VTopConfig {
   public int getInterval() { return 5; }
   public void setInterval(int interval) { }
   public int getMaxSnapshots() { return 100; }
   public int getMaxDisplayedSnapshots() { return 60; }
   public boolean isRuleSystemEnabled() { return true; }
   public String[] getCounterNameList(String option) { return new String[0]; }
   public void readOptionFile(String name) throws VTopException { }
   public void saveOptionFile(String name) throws VTopException { }
   public void saveOptionFile() throws VTopException { }
}
