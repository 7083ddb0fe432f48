package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.VTopFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * A dialog shown as an internal frame on the main window's desktop, above the data windows.
 */
public class InternalDialog extends JInternalFrame {
   private static final long serialVersionUID = 1L;

   /**
    * Adds the dialog, not yet visible, to the frame's desktop; closable, never iconified or
    * maximized.
    */
   public InternalDialog(VTopFrame frame, String title, boolean resizable) {
      super(title, resizable, true, false, false);
      if (frame != null) {
         frame.getDesktopPane().add(this, JDesktopPane.PALETTE_LAYER);
      }
   }

   /**
    * Centres the dialog over the component when it lies on the same desktop, else on the
    * desktop.
    */
   public void setLocationRelativeTo(Component c) {
      Container desktop = getParent();
      if (desktop == null) {
         return;
      }
      Rectangle r;
      if (c != null && c != this && SwingUtilities.isDescendingFrom(c, desktop)) {
         r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), desktop);
      } else {
         r = new Rectangle(0, 0, desktop.getWidth(), desktop.getHeight());
      }
      Dimension size = getSize();
      setLocation(Math.max(0, r.x + (r.width - size.width) / 2),
         Math.max(0, r.y + (r.height - size.height) / 2));
   }
}
