package com.vmware.vtop;

import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;
import com.vmware.vtop.rule.RuleManager;
import com.vmware.vtop.ui.VTopFrame;

/** SKELETON (helper D). */
public class VTopMain {
   public static void main(String[] args) { }
   public static synchronized VTopMain getInstance() { throw new UnsupportedOperationException(); }
   public VTopConfig getGlobalConfiguration() { return null; }
   public PerfObjectTypeManagerReader getObjectTypeManager() { return null; }
   public RuleManager getRuleManager() { return null; }
   public VTopFrame getMainFrame() { return null; }
}
