package com.vmware.vtop.ui.common;

import javax.swing.JToolTip;

/** SKELETON (helper D). */
public class JMultiLineToolTip extends JToolTip {
   private static final long serialVersionUID = 1L;
   public void setFixedWidth(int width) { }
}
