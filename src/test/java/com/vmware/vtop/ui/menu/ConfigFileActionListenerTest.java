/*
 * Checks saving and loading option files through ConfigFileActionListener and
 * SaveConfigFileActionListener on the shared VTopConfig, and reading the user option file when a
 * VTopConfig is built. Distinct intervals such as 7, 9 and 3 show which file a value came from.
 * messageAfter runs an action on the event thread while a Swing Timer approves any file chooser
 * with a given file and captures and closes any option pane. This lets failures that show a
 * message be checked. The interval is set back to 5 after each test.
 */
package com.vmware.vtop.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.SamplePane;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Test;

/** Save configuration as, Load configuration, Save configuration; read at start. */
public class ConfigFileActionListenerTest {
   private VTopConfig _config = VTopMain.getInstance().getGlobalConfiguration();

   @After
   public void restoreInterval() {
      _config.setInterval(5);
   }

   @Test
   public void saveAsLoadAndSave() throws Exception {
      File dir = Files.createTempDirectory("vtop-config").toFile();
      File x = new File(dir, "x.xml");
      x.deleteOnExit();
      dir.deleteOnExit();

      _config.setInterval(7);
      // Saving to x must produce x.xml, the file asserted next, so the listener adds the
      // extension.
      assertTrue(new ConfigFileActionListener(false).saveConfigFile(new File(dir, "x")));
      assertTrue(x.isFile());
      String saved = new String(Files.readAllBytes(x.toPath()), "UTF-8");
      // An option left unchanged is in the file too, so the save writes every option.
      assertTrue("every option is saved", saved.contains("\"DisplayCpuCounterNameList\""));

      _config.setInterval(3);
      // Loading x must bring back 7 over the 3 set just before.
      assertTrue(new ConfigFileActionListener(true).loadConfigFile(x));
      assertEquals(7, _config.getInterval());
      assertEquals("LWID", _config.getCounterNameList("CpuCounterNameList")[0]);
      // An unknown list name gives an empty array, not null.
      assertEquals(0, _config.getCounterNameList("NoSuchCounterNameList").length);

      _config.setInterval(9);
      // Plain save must write to x.xml again, as reloading 9 from it shows.
      new SaveConfigFileActionListener().actionPerformed(null);
      _config.setInterval(3);
      assertTrue(new ConfigFileActionListener(true).loadConfigFile(x));
      assertEquals(9, _config.getInterval());

      // A missing file makes load return false and leaves the interval as it was.
      assertFalse(new ConfigFileActionListener(true).loadConfigFile(new File(dir, "none.xml")));
      assertEquals(9, _config.getInterval());
   }

   /**
    * Runs the action on the event thread; its file chooser gets the file and the message it
    * shows is returned (null when none).
    */
   private static String messageAfter(ActionListener action, File chosen) throws Exception {
      Object[] message = {null};
      // Every 100 ms each showing window is checked: a file chooser gets the chosen file and is
      // approved, an option pane has its message stored and its window disposed.
      Timer timer = new Timer(100, e -> {
         for (Window w : Window.getWindows()) {
            JFileChooser fc = w.isShowing() ? SamplePane.find(w, JFileChooser.class) : null;
            JOptionPane op = w.isShowing() ? SamplePane.find(w, JOptionPane.class) : null;
            if (fc != null) {
               fc.setSelectedFile(chosen);
               fc.approveSelection();
            } else if (op != null) {
               message[0] = op.getMessage();
               w.dispose();
            }
         }
      });
      timer.start();
      SamplePane.onEdt(() -> action.actionPerformed(null));
      // Stopped once the action returns, so it cannot answer dialogs of a later test.
      timer.stop();
      return (String) message[0];
   }

   /** Save and save as into a folder that has become a file: each says so. */
   @Test
   public void aFailedSaveIsShown() throws Exception {
      File dir = Files.createTempDirectory("vtop-config").toFile();
      File x = new File(dir, "x.xml");
      assertTrue(new ConfigFileActionListener(false).saveConfigFile(x));
      // After one save makes x.xml the current file, the folder is replaced by a plain file of the
      // same name, so any write into it must fail.
      x.delete();
      dir.delete();
      dir.createNewFile();
      try {
         // Plain save needs no chooser, yet its message must name the remembered x.xml.
         String message = messageAfter(new SaveConfigFileActionListener(), null);
         // String.valueOf turns a missing message into the text null, so the assertion fails with
         // that message instead of a NullPointerException.
         assertTrue(message, String.valueOf(message).contains(x.getPath()));
         File y = new File(dir, "y.xml");
         // Save as gets y.xml through the chooser and must name that path.
         message = messageAfter(new ConfigFileActionListener(false), y);
         assertTrue(message, String.valueOf(message).contains(y.getPath()));
      } finally {
         dir.delete();
      }
   }

   @Test
   public void userOptionFileIsReadAtStart() throws Exception {
      String home = System.getProperty("user.home");
      File dir = Files.createTempDirectory("vtop-home").toFile();
      // user.home points at an empty temporary folder so no real user file is read or written.
      System.setProperty("user.home", dir.getPath());
      try {
         VTopConfig config = new VTopConfig();
         assertEquals("the shipped interval without a user file", 5, config.getInterval());
         config.setInterval(8);
         // The saved file under .vtop in user.home, removed in finally, must give a newly built
         // VTopConfig the interval 8.
         config.saveOptionFile();
         assertEquals(8, new VTopConfig().getInterval());
      } finally {
         System.setProperty("user.home", home);
         new File(dir, ".vtop/vtop-options.xml").delete();
         new File(dir, ".vtop").delete();
         dir.delete();
      }
   }
}
