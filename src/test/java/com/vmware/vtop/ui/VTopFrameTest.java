/*
 * Builds VTopFrame on the event thread through SamplePane.onEdt and checks its menu bar and how it
 * hosts data windows. The first test walks every menu item, collecting the simple class names of
 * their action listeners in menu order; the second adds a pane on the sample data as an internal
 * frame, starts a batch save through that frame and closes it. Each test disposes its frame on the
 * event thread at the end.
 */
package com.vmware.vtop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/** The main window with its menus; its data windows. */
public class VTopFrameTest {
   @Test
   public void menusCarryEveryAction() throws Exception {
      // A one-element array lets the lambda run on the event thread hand the frame back.
      VTopFrame[] frame = { null };
      SamplePane.onEdt(() -> frame[0] = new VTopFrame());
      List<String> menus = new ArrayList<String>();
      List<String> actions = new ArrayList<String>();
      for (int m = 0; m < frame[0].getJMenuBar().getMenuCount(); m++) {
         JMenu menu = frame[0].getJMenuBar().getMenu(m);
         menus.add(menu.getText());
         for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // getItem gives null for separators, which are skipped.
            if (item != null) {
               // Every item has a mnemonic and its text carries no & mark, as Resources gives it.
               assertTrue(item.getText(), item.getMnemonic() != 0 && !item.getText().contains("&"));
               for (ActionListener l : item.getActionListeners()) {
                  actions.add(l.getClass().getSimpleName());
               }
            }
         }
      }
      assertEquals(List.of("File", "View", "Options", "Help"), menus);
      assertEquals(KeyEvent.VK_F, frame[0].getJMenuBar().getMenu(0).getMnemonic());
      // The exit item's listener is an anonymous class, whose simple name is the empty string; the
      // repeated names are separate items sharing one listener class.
      assertEquals(List.of("ConnectLiveServerActionListener", "LoadBatchOutputActionListener",
         "LoadBatchOutputActionListener", "SaveBatchFileActionListener", "" /* exit */,
         "RefreshDataActionListener", "IntervalChangeActionListener", "ConfigFileActionListener",
         "ConfigFileActionListener", "SaveConfigFileActionListener", "UserGuideActionListener",
         "AboutActionListener"), actions);
      SamplePane.onEdt(() -> frame[0].dispose());
   }

   /** A data window is titled by its pane and selected; closing it closes its batch file. */
   @Test
   public void closingDataWindowClosesItsBatchFile() throws Exception {
      VTopPane pane = SamplePane.pane(SamplePane.loadAll());
      File out = File.createTempFile("vtop-batch", ".csv");
      out.deleteOnExit();
      FileWriter writer = new FileWriter(out);
      VTopFrame[] frame = { null };
      SamplePane.onEdt(() -> {
         frame[0] = new VTopFrame();
         frame[0].setVisible(true);
         frame[0].addFrame(pane);
      });
      VTopInternalFrame data = frame[0].getSelectedInternalFrame();
      assertSame(pane, data.getPane());
      assertEquals(pane.getName(), data.getTitle());
      assertTrue(data.isSelected());

      // The save starts while the window is open, and the title line goes into the file before it
      // is closed.
      data.startSaveBatchFile(writer, false, true, false, 0);
      // Closing runs on the event thread; afterwards no internal frame is selected.
      SamplePane.onEdt(() -> data.doDefaultCloseAction());
      assertNull(frame[0].getSelectedInternalFrame());
      assertTrue("the title line was written", out.length() > 0);
      // Writing to a closed FileWriter throws IOException, so reaching fail means closing the
      // window left the file open.
      try {
         writer.write("x");
         writer.flush();
         fail("the batch file is still open");
      } catch (IOException e) {
         // closed with the window
      }
      SamplePane.onEdt(() -> frame[0].dispose());
   }
}
