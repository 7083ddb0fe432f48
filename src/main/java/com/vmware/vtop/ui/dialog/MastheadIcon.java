package com.vmware.vtop.ui.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A banner for the top of a dialog: the title in white on a blue band as wide as the dialog.
 */
public class MastheadIcon implements Icon {
   private static final int WIDTH = 420;

   private static final int HEIGHT = 48;

   private String _title;

   public MastheadIcon(String title) {
      _title = title;
   }

   /**
    * Paints the band over the whole width of the component, so it spans a wide dialog too.
    */
   public void paintIcon(Component c, Graphics g, int x, int y) {
      Graphics2D g2 = (Graphics2D) g.create();
      int width = Math.max(WIDTH, c.getWidth());
      g2.setPaint(new GradientPaint(0, y, new Color(0x1F, 0x3A, 0x60), width, y, new Color(
         0x5B, 0x8D, 0xC9)));
      g2.fillRect(0, y, width, HEIGHT);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
         RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      Font font = c.getFont().deriveFont(Font.BOLD, 18f);
      g2.setFont(font);
      g2.setColor(Color.WHITE);
      FontMetrics fm = g2.getFontMetrics();
      g2.drawString(_title, 16, y + (HEIGHT + fm.getAscent() - fm.getDescent()) / 2);
      g2.dispose();
   }

   public int getIconWidth() {
      return WIDTH;
   }

   public int getIconHeight() {
      return HEIGHT;
   }
}
