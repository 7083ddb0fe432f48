package com.vmware.vtop.ui.dialog;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** SKELETON (helper D). */
public class MastheadIcon implements Icon {
   public MastheadIcon(String title) { }
   public void paintIcon(Component c, Graphics g, int x, int y) { }
   public int getIconWidth() { return 0; }
   public int getIconHeight() { return 0; }
}
