package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.VTopFrame;

import javax.swing.JDialog;

/** SKELETON (helper D). */
public class IntervalConfigDialog extends JDialog {
   private static final long serialVersionUID = 1L;
   public IntervalConfigDialog(VTopFrame frame) { super(frame, true); }
   public int getIntervalValue() { return -1; }
}
