/*
 * Loads an option file that turns the rule system off, then replays the sample batch file through
 * one FetchJob. It checks that the CPU tab shows the Win2008 %RDY value of the sample's data line
 * at index 1 and that no row carries an alert. optionFile writes a one-option XML file to a
 * temporary path. The finally block loads a file with rules on, so later tests in the same run see
 * rules enabled again.
 */
package com.vmware.vtop.ui.data.loader;

import static com.vmware.vtop.ui.SamplePane.csv;
import static com.vmware.vtop.ui.SamplePane.find;
import static com.vmware.vtop.ui.SamplePane.rowNames;
import static com.vmware.vtop.ui.SamplePane.tab;
import static com.vmware.vtop.ui.SamplePane.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.SamplePane;
import com.vmware.vtop.ui.VTopPane;
import com.vmware.vtop.ui.tableTab.CpuTab;
import com.vmware.vtop.ui.treetable.UITreeNode;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.outline.Outline;

/**
 * With the rule system off in a loaded option file, a replayed refresh colours nothing, though
 * the sample's Win2008 %RDY crosses the shipped rule.
 */
public class RuleSwitchTest {

   /**
    * The XML is built by concatenation, with rules written as true or false.
    */
   private static String optionFile(boolean rules) throws Exception {
      File f = File.createTempFile("vtop-options", ".xml");
      f.deleteOnExit();
      Files.write(f.toPath(), ("<VTopOptions><Option name=\"RuleSystemEnabled\" value=\"" + rules
            + "\"/></VTopOptions>").getBytes("UTF-8"));
      return f.getPath();
   }

   @Test
   public void rulesOffLeaveReplayedDataPlain() throws Exception {
      VTopConfig config = VTopMain.getInstance().getGlobalConfiguration();
      config.readOptionFile(optionFile(false));
      try {
         // The first fetch must succeed; the FetchJob run below is what should bring the index 1
         // line into the pane.
         BatchDataFetcher f = new BatchDataFetcher(SamplePane.SAMPLE, false);
         assertTrue(f.fetch());
         VTopPane pane = SamplePane.pane(f);
         CpuTab cpuTab = tab(pane, CpuTab.class);
         pane.setSelectedComponent(cpuTab);
         DataFetcherManager mgr = DataFetcherManager.getInstance();
         mgr.registerDataFetcher(f, pane);
         mgr.new FetchJob(f).run();
         // Unregistered straight after the single run so the manager does not go on fetching from
         // it.
         mgr.unregisterDataFetcher(f);

         Outline o = find(cpuTab, Outline.class);
         double second = Double.parseDouble(csv("Group Cpu(Win2008)\\% Ready", 1));
         // The pane is updated off the test thread, so the cell is read on the event thread every
         // 50 ms until it matches or 10 s pass.
         long end = System.currentTimeMillis() + 10000;
         double[] shown = {0};
         do {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(
                  () -> shown[0] = ((Number) value(o, "Win2008", "%RDY")).doubleValue());
         } while (Math.abs(shown[0] - second) > 1e-4 && System.currentTimeMillis() < end);
         assertEquals(second, shown[0], 1e-4);
         // Every row, not only Win2008, must have an empty alert list; the row name is the failure
         // message.
         for (int r = 0; r < o.getRowCount(); r++) {
            assertTrue(rowNames(o).get(r),
                  ((UITreeNode) o.getValueAt(r, 0)).getAlertList().isEmpty());
         }
      } finally {
         config.readOptionFile(optionFile(true));
      }
   }
}
