package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.VTopFrame;

import java.awt.Component;

import javax.swing.JInternalFrame;

/** SKELETON (helper D). */
public class InternalDialog extends JInternalFrame {
   private static final long serialVersionUID = 1L;
   public InternalDialog(VTopFrame frame, String title, boolean resizable) {
      super(title, resizable);
   }
   public void setLocationRelativeTo(Component c) { }
}
