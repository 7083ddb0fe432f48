package com.vmware.vtop.ui.common;

import java.awt.FontMetrics;

import javax.swing.JToolTip;

/**
 * A tooltip that wraps its text at word breaks to a fixed width, over as many lines as it needs.
 * Line breaks in the text are kept.
 */
public class JMultiLineToolTip extends JToolTip {
   private static final long serialVersionUID = 1L;

   private int _fixedWidth = 0;

   /**
    * The width in pixels to wrap at; 0 leaves the text as it is.
    */
   public void setFixedWidth(int width) {
      _fixedWidth = width;
   }

   /**
    * Shows the text as HTML lines, each no wider than the fixed width (but for a single word that
    * is wider).
    */
   public void setTipText(String tipText) {
      if (tipText == null || _fixedWidth <= 0 || tipText.startsWith("<html>")) {
         super.setTipText(tipText);
         return;
      }
      FontMetrics fm = getFontMetrics(getFont());
      StringBuilder html = new StringBuilder("<html>");
      String[] paragraphs = tipText.split("\n", -1);
      for (int p = 0; p < paragraphs.length; p++) {
         String line = "";
         for (String word : paragraphs[p].split(" ")) {
            String longer = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && fm.stringWidth(longer) > _fixedWidth) {
               html.append(escape(line)).append("<br>");
               line = word;
            } else {
               line = longer;
            }
         }
         html.append(escape(line));
         if (p < paragraphs.length - 1) {
            html.append("<br>");
         }
      }
      super.setTipText(html.append("</html>").toString());
   }

   private static String escape(String text) {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
   }
}
