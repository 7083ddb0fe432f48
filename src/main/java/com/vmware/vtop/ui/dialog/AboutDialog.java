/*
 * Builds two internal dialogs on the main window's desktop. The first is a fixed-size about box
 * with a masthead banner, the name, description and version text, and an OK button. The second is
 * a resizable, maximizable viewer that renders the HTML user guide resource. Each method finishes
 * its layout and only then hands the dialog to show, which packs, centres, reveals and selects it.
 */
package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.resources.UIResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The about box (the program's name and version) and the user guide window, both internal
 * dialogs on the main window.
 */
public class AboutDialog {
   /**
    * Shared by both dialogs, but only browseUserGuide logs, and only when reading the page throws.
    */
   private static Log _logger = LogFactory.getLog(AboutDialog.class);

   /**
    * The user guide page, beside UIResources.
    */
   private static final String USER_GUIDE = "userguide.html";

   public static void showAboutDialog(VTopFrame frame) {
      // The false argument makes the about box non-resizable; the dialog joins the frame's desktop
      // but stays hidden until show.
      final InternalDialog dialog = new InternalDialog(frame,
         Resources.getText("AboutDialog.title"), false);
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.getContentPane().add(new JLabel(new MastheadIcon(Resources
         .getText("AboutDialog.name"))), BorderLayout.NORTH);

      // Zero rows with one column stacks the three labels vertically, 4 pixels apart.
      JPanel text = new JPanel(new GridLayout(0, 1, 0, 4));
      text.setBorder(new EmptyBorder(12, 16, 4, 16));
      text.add(new JLabel(Resources.getText("AboutDialog.name")));
      text.add(new JLabel(Resources.getText("AboutDialog.description")));
      text.add(new JLabel(Resources.getText("AboutDialog.version", Version.getVersion())));
      dialog.getContentPane().add(text, BorderLayout.CENTER);

      JButton ok = new JButton(Resources.getText("AboutDialog.OK"));
      ok.setMnemonic(Resources.getMnemonicInt("AboutDialog.OK"));
      // The listener captures the final dialog, so OK disposes that same instance.
      ok.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dialog.dispose();
         }
      });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      buttons.add(ok);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      show(dialog, frame);
   }

   /**
    * Shows the user guide page shipped with the program in a window of its own.
    */
   public static void browseUserGuide(VTopFrame frame) {
      InternalDialog dialog = new InternalDialog(frame, Resources.getText("UserGuide.title"), true);
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.setMaximizable(true);
      JEditorPane page = new JEditorPane();
      page.setEditable(false);
      page.setContentType("text/html");
      // The page is looked up in the UIResources package and decoded as UTF-8; try-with-resources
      // closes the stream.
      try (InputStream in = UIResources.class.getResourceAsStream(USER_GUIDE)) {
         page.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      } catch (IOException e) {
         // A read failure is only logged; the window still opens, with an empty page.
         _logger.error("Cannot read the user guide: " + e.getMessage());
      }
      // Puts the caret at the start so the view opens at the top of the page.
      page.setCaretPosition(0);
      JScrollPane scroll = new JScrollPane(page);
      scroll.setPreferredSize(new Dimension(640, 480));
      dialog.getContentPane().add(scroll, BorderLayout.CENTER);
      show(dialog, frame);
   }

   /**
    * Packing comes first because setLocationRelativeTo centres by getSize. A packed 420 by 200
    * dialog on a 1000 by 700 desktop lands at (290, 250).
    */
   private static void show(InternalDialog dialog, VTopFrame frame) {
      dialog.pack();
      dialog.setLocationRelativeTo(frame);
      dialog.setVisible(true);
      try {
         // A vetoed selection is ignored; the dialog stays visible but unselected.
         dialog.setSelected(true);
      } catch (PropertyVetoException e) {
      }
   }
}
