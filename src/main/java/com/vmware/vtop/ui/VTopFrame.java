package com.vmware.vtop.ui;

import javax.swing.JFrame;

/** SKELETON (helper D). */
public class VTopFrame extends JFrame {
   private static final long serialVersionUID = 1L;
   public static boolean IS_GTK = false;
   public void addFrame(VTopPane pane) { }
   public VTopInternalFrame getSelectedInternalFrame() { return null; }
}
