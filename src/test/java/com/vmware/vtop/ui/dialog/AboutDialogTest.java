/*
 * Opens a VTopFrame on the event thread before each test and disposes of it after. It checks that
 * the About and User Guide actions each put one visible, selected internal frame on the frame's
 * desktop. The About frame must show labels with the product name and the version from Version,
 * and the guide frame an editor pane holding the guide page.
 */
package com.vmware.vtop.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vmware.vtop.ui.SamplePane;
import com.vmware.vtop.ui.VTopFrame;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Help > About and Help > User Guide open on the main window's desktop. */
public class AboutDialogTest {
   private VTopFrame _frame;

   @Before
   public void openFrame() throws Exception {
      SamplePane.onEdt(() -> {
         _frame = new VTopFrame();
         _frame.setVisible(true);
      });
   }

   @After
   public void closeFrame() throws Exception {
      SamplePane.onEdt(() -> _frame.dispose());
   }

   /**
    * Fails unless the desktop holds exactly one internal frame, both visible and selected.
    */
   private JInternalFrame shownDialog() {
      JInternalFrame[] frames = _frame.getDesktopPane().getAllFrames();
      assertEquals(1, frames.length);
      assertTrue(frames[0].isVisible() && frames[0].isSelected());
      return frames[0];
   }

   @Test
   public void aboutShowsNameAndVersion() throws Exception {
      SamplePane.onEdt(() -> AboutDialog.showAboutDialog(_frame));
      List<String> texts = SamplePane.findAll(shownDialog(), JLabel.class).stream()
         .map(JLabel::getText).collect(Collectors.toList());
      assertTrue(texts.toString(), texts.contains("vTop"));
      // The expected version text is built from Version.getVersion, so it follows whatever version
      // is set.
      assertTrue(texts.toString(), texts.contains("Version " + Version.getVersion()));
   }

   @Test
   public void userGuideShowsTheShippedPage() throws Exception {
      SamplePane.onEdt(() -> AboutDialog.browseUserGuide(_frame));
      // Looks for two headings of the page rather than its whole text.
      String page = SamplePane.find(shownDialog(), JEditorPane.class).getText();
      assertTrue(page, page.contains("vTop User Guide"));
      assertTrue(page, page.contains("Replay Batch Output"));
   }
}
