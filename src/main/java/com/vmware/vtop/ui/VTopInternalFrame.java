package com.vmware.vtop.ui;

import java.io.FileWriter;

import javax.swing.JInternalFrame;

/** SKELETON (helper D). */
public class VTopInternalFrame extends JInternalFrame {
   private static final long serialVersionUID = 1L;
   public void startSaveBatchFile(FileWriter fileWriter, boolean excludeUnselectedCounters,
      boolean excludeNewObjs, boolean excludeOtherTabs, int maxSnapshotNum) { }
}
