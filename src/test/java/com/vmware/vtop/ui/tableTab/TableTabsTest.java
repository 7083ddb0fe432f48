/*
 * Loads the whole sample batch file once for the class, runs every enabled rule of the rule
 * manager on its repository, and builds one VTopPane shared by all tests. Tests find a tab's
 * Outline and compare cells with the sample's last data line through csvLast, so shown values are
 * checked against the file rather than fixed numbers. They cover the order of the tabs, their
 * rows, sorting, visible columns and summary, and expanding parent rows. They also cover
 * filtering, refresh, the memory heading, alert colours and saving one tab alone. Because the pane
 * is shared, the filter test ends by clearing its text and row counts are taken relative to the
 * state before a change.
 */
package com.vmware.vtop.ui.tableTab;

import static com.vmware.vtop.ui.SamplePane.column;
import static com.vmware.vtop.ui.SamplePane.csvLast;
import static com.vmware.vtop.ui.SamplePane.find;
import static com.vmware.vtop.ui.SamplePane.findAll;
import static com.vmware.vtop.ui.SamplePane.onEdt;
import static com.vmware.vtop.ui.SamplePane.row;
import static com.vmware.vtop.ui.SamplePane.rowNames;
import static com.vmware.vtop.ui.SamplePane.tab;
import static com.vmware.vtop.ui.SamplePane.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vmware.pdt.alert.Severity;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.SamplePane;
import com.vmware.vtop.ui.VTopPane;
import com.vmware.vtop.ui.chart.ChartTab;
import com.vmware.vtop.ui.data.loader.BatchDataFetcher;
import com.vmware.vtop.ui.filter.FilterPanel;
import com.vmware.vtop.ui.summaryPane.HTMLPane;
import com.vmware.vtop.ui.summaryPane.MemerySummaryPaneModel;
import com.vmware.vtop.ui.table.TDataModel;
import com.vmware.vtop.ui.treetable.UITreeNode;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.outline.Outline;

/**
 * The table tabs of a data window on the sample batch file, and their alert colours
 * after the rules ran.
 */
public class TableTabsTest {
   /**
    * Shared by every test; built once in loadSample.
    */
   private static VTopPane _pane;

   @BeforeClass
   public static void loadSample() throws Exception {
      BatchDataFetcher f = SamplePane.loadAll();
      // Rules run before the pane is built, so the alert lists read by
      // alertsColourTheirCellAndRowName are already filled.
      VTopMain.getInstance().getRuleManager().executeAllEnabledRules(f.getRepository());
      _pane = SamplePane.pane(f);
   }

   private static Outline outline(Class<?> tabClass) {
      return find((TableTab) tab(_pane, tabClass), Outline.class);
   }

   /**
    * Numbers must be within 1e-4 of the parsed CSV text; any other value must equal the CSV text
    * exactly.
    */
   private static void assertCell(Outline o, String rowName, String col, String csvColumn)
         throws Exception {
      Object v = value(o, rowName, col);
      String expected = csvLast(csvColumn);
      if (v instanceof Number) {
         assertEquals(rowName + " " + col, Double.parseDouble(expected),
               ((Number) v).doubleValue(), 1e-4);
      } else {
         assertEquals(rowName + " " + col, expected, v);
      }
   }

   private static List<String> visibleColumns(Outline o) {
      List<String> names = new ArrayList<String>();
      // Starts at 1, skipping column 0, the tree column that holds the row node.
      for (int c = 1; c < o.getColumnCount(); c++) {
         names.add(o.getColumnName(c));
      }
      return names;
   }

   private static void expand(Outline o, String rowName) throws Exception {
      // Builds the tree path from the node's own path to the root, then expands it on the event
      // thread.
      final TreePath path = new TreePath(((UITreeNode) o.getValueAt(row(o, rowName), 0)).getPath());
      onEdt(() -> o.expandPath(path));
   }

   /** Each tab: its rows, one value, hidden columns per its option, sorted on its column. */
   @Test
   public void everyTabShowsTheSampleInPaneOrder() throws Exception {
      // Each row gives the tab class, the name used in its Display...CounterNameList option, the
      // column it sorts on and its top-level rows, then a row, a column and the CSV column that
      // cell must match.
      Object[][] tabs = {
         {CpuTab.class, "Cpu", "%USED", "RHEL5,Win2008,helper,idle,system", "Win2008", "%RDY", "Group Cpu(Win2008)\\% Ready"},
         {MemoryTab.class, "Memory", "MEMSZ", "RHEL5:6624155,Win2008:6624300", "Win2008:6624300", "MEMSZ", "Group Memory(Win2008:6624300)\\Memory Size MBytes"},
         {NetworkTab.class, "Network", "PKTTX/s", "33554433,33554434,50331650,50331651", "33554433", "PKTTX/s", "Network Port(33554433)\\Packets Transmitted/sec"},
         {DiskDevicePartitionTab.class, "DiskDevicePartition", "CMDS/s", "naa.600,naa.601", "naa.600", "CMDS/s", "Physical Disk Device(naa.600)\\Commands/sec"},
         {DiskDevicePathTab.class, "DiskDevicePath", "CMDS/s", "naa.600,naa.601", "naa.601", "READS/s", "Physical Disk Device(naa.601)\\Reads/sec"},
         {DiskDeviceWorldTab.class, "DiskDeviceWorld", "CMDS/s", "naa.600,naa.601", "naa.600", "NWD", "Physical Disk Device(naa.600)\\Worlds"},
         {DiskAdapterTab.class, "DiskAdapter", "CMDS/s", "vmhba0,vmhba1", "vmhba1", "CMDS/s", "Physical Disk Adapter(vmhba1)\\Commands/sec"},
         {DiskVscsiTab.class, "DiskVscsi", "CMDS/s", "RHEL5.scsi0:0,Win2008.scsi0:0", "Win2008.scsi0:0", "LAT/rd", "Virtual Disk(Win2008.scsi0:0)\\Average MilliSec/Read"},
         {InterruptTab.class, "Interrupt", "COUNT/s", "0x21,0x29,0x31", "0x29", "COUNT_2", "Interrupt Vector Per Cpu(0x29:2)\\Interrupts/sec"},
         {PowerTab.class, "Power", "CPU", "0:0,0:1,1:0,1:1", "0:1", "%C1", "Power C-State(0:1:C1)\\% Residency"},
      };
      // One tab more than the table: the ChartTab is at index 0, so table tab i is at i + 1.
      assertEquals(tabs.length + 1, _pane.getTabCount());
      assertTrue(_pane.getComponentAt(0) instanceof ChartTab);
      for (int i = 0; i < tabs.length; i++) {
         Object[] t = tabs[i];
         assertEquals(t[0], _pane.getComponentAt(i + 1).getClass());
         Outline o = outline((Class<?>) t[0]);
         List<String> rows = rowNames(o);
         List<String> expectedRows = Arrays.asList(((String) t[3]).split(","));
         // Rows are compared as sets of equal size, so their order is left to the sort check
         // below.
         assertTrue(t[1] + " rows " + rows, rows.size() == expectedRows.size()
               && rows.containsAll(expectedRows));
         assertCell(o, (String) t[4], (String) t[5], (String) t[6]);
         String[] display = VTopMain.getInstance().getGlobalConfiguration()
               .getCounterNameList("Display" + t[1] + "CounterNameList");
         // A display list holding %C or COUNT_ is widened into one column per state or per CPU, so
         // its visible columns cannot equal the list and the check is skipped.
         if (!Arrays.asList(display).contains("%C") && !Arrays.asList(display).contains("COUNT_")) {
            assertEquals(t[1] + " columns", Arrays.asList(display), visibleColumns(o));
         }
         int sortColumn = column(o, (String) t[2]);
         // Each row's sort value must be at least the next row's, so rows run in descending order.
         for (int r = 1; r < o.getRowCount(); r++) {
            assertTrue(t[1] + " sorted", ((Comparable) o.getValueAt(r - 1, sortColumn))
                  .compareTo(o.getValueAt(r, sortColumn)) >= 0);
         }
      }
      // a hidden column stays in the model
      assertEquals(15, outline(CpuTab.class).getOutlineModel().getColumnCount());
      // The VM column is among the model's columns but must not be visible.
      assertFalse(visibleColumns(outline(CpuTab.class)).contains("VM"));
      String summary = find((TableTab) tab(_pane, CpuTab.class), HTMLPane.class).getText();
      // Dividing by 60,000,000 gives minutes; for instance 5433020000000 gives 90550, shown as 62
      // days 21:10, with hours and minutes not zero-padded.
      long minutes = Long.parseLong(csvLast("Scheduler\\Uptime")) / 60000000L;
      String uptime = minutes / 1440 + " days " + minutes / 60 % 24 + ":" + minutes % 60;
      assertTrue(summary, summary.contains(uptime) && summary.contains("PCPU USED"));
   }

   /** Groups open to their worlds, devices to partitions, paths, worlds. */
   @Test
   public void parentsExpandToTheirChildren() throws Exception {
      // Each case gives a tab, a parent row, and the children that expanding it must add.
      Object[][] cases = {
         {CpuTab.class, "Win2008", "Win2008:6624301,Win2008:6624302"},
         {DiskDevicePartitionTab.class, "naa.600", "naa.600:0,naa.600:1"},
         {DiskDevicePathTab.class, "naa.601", "naa.601:vmhba1:C0:T1:L0"},
         {DiskDeviceWorldTab.class, "naa.600", "naa.600:1010,naa.600:6624200"},
      };
      for (Object[] c : cases) {
         Outline o = outline((Class<?>) c[0]);
         // Counted just before expanding so only the rows this expansion adds are measured.
         int before = o.getRowCount();
         expand(o, (String) c[1]);
         List<String> children = Arrays.asList(((String) c[2]).split(","));
         assertEquals(before + children.size(), o.getRowCount());
         assertTrue(rowNames(o).containsAll(children));
      }
      Outline cpu = outline(CpuTab.class);
      // A child row's value is checked too, now that the Win2008 children are shown.
      assertEquals(Double.parseDouble(csvLast("Vcpu(Win2008:6624302)\\% Used")),
            ((Number) value(cpu, "Win2008:6624302", "%USED")).doubleValue(), 1e-4);
   }

   /** Power: a column per C-, P-, T-state; Interrupt: one per CPU; Memory: group columns. */
   @Test
   public void expandedColumnsAndParentColumns() throws Exception {
      assertTrue(visibleColumns(outline(PowerTab.class))
            .containsAll(Arrays.asList("%C0", "%C1", "%P0", "%P1", "%T0", "%T1")));
      assertTrue(visibleColumns(outline(InterruptTab.class)).containsAll(Arrays.asList(
            "COUNT_0", "COUNT_1", "COUNT_2", "COUNT_3", "TIME_0", "TIME_1", "TIME_2", "TIME_3")));
      Outline power = outline(PowerTab.class);
      assertCell(power, "1:0", "%T1", "Power T-State(1:0:T1)\\% Residency");
      assertCell(outline(InterruptTab.class), "0x31", "TIME_0",
            "Interrupt Vector Per Cpu(0x31:0)\\Average Processing Time");
      Outline mem = outline(MemoryTab.class);
      // A Memory row keyed by name and id shows the plain group name, and its NHN comes from a
      // Group Cpu counter rather than a Group Memory one.
      assertEquals("Win2008", value(mem, "Win2008:6624300", "NAME"));
      assertCell(mem, "RHEL5:6624155", "NHN", "Group Cpu(RHEL5)\\NUMA Home Nodes");
      assertEquals("Name of the group or virtual machine", tooltip(mem, "NAME"));
      assertEquals("Interrupts per second on this CPU", tooltip(outline(InterruptTab.class), "COUNT_1"));
      assertEquals("Percentage of time spent in this C state", tooltip(power, "%C0"));
   }

   /** NAME containing a text, numeric less/more/equal, clearing. */
   @Test
   public void filterBarKeepsMatchingRows() throws Exception {
      TableTab cpuTab = (TableTab) tab(_pane, CpuTab.class);
      Outline o = find(cpuTab, Outline.class);
      FilterPanel bar = find(cpuTab, FilterPanel.class);
      // By the steps below, comparison index 0 means contains for NAME and equal for numbers, 1
      // means less and 2 means more.
      List<JComboBox> boxes = findAll(bar, JComboBox.class);
      JComboBox field = boxes.get(0);
      JComboBox comparison = boxes.get(1);
      JTextField text = find(bar, JTextField.class);
      String rdy = csvLast("Group Cpu(Win2008)\\% Ready");
      // Each step gives column, comparison index, text, and the top-level rows that must remain. A
      // lower-case e keeps helper, idle and system but not RHEL5, so matching is case-sensitive;
      // ten is no number and leaves no row, and the empty text at the end brings every row back
      // for later tests.
      Object[][] steps = {
         {"NAME", 0, "Win", "Win2008"},
         {"NAME", 0, "e", "helper,idle,system"},
         {"%RDY", 2, "10", "Win2008"},
         {"%RDY", 1, "10", "RHEL5,helper,idle,system"},
         {"%RDY", 0, rdy, "Win2008"},
         {"%RDY", 2, "ten", ""},
         {"%RDY", 0, "", "RHEL5,Win2008,helper,idle,system"},
      };
      for (Object[] s : steps) {
         onEdt(() -> {
            field.setSelectedItem(s[0]);
            comparison.setSelectedIndex((Integer) s[1]);
            text.setText((String) s[2]);
         });
         List<String> expected = new ArrayList<String>(Arrays.asList(((String) s[3]).split(",")));
         // Splitting an empty string gives one empty item, removed so an empty expectation becomes
         // an empty list.
         expected.remove("");
         List<String> rows = new ArrayList<String>();
         for (int r = 0; r < o.getRowCount(); r++) {
            // Only level-1 nodes, the groups just under the root, are counted, so expanded
            // children do not count.
            if (((UITreeNode) o.getValueAt(r, 0)).getLevel() == 1) {
               rows.add(o.getValueAt(r, 0).toString());
            }
         }
         assertTrue(Arrays.toString(s) + " gave " + rows,
               rows.size() == expected.size() && rows.containsAll(expected));
      }
   }

   /** View > Refresh of a tab rebuilds its rows from the snapshot it shows. */
   @Test
   public void refreshRebuildsTheRows() throws Exception {
      TableTab cpuTab = (TableTab) tab(_pane, CpuTab.class);
      Outline o = find(cpuTab, Outline.class);
      // The node object itself is kept; refresh must replace it with a new node for the same perf
      // object.
      Object before = o.getValueAt(row(o, "Win2008"), 0);
      cpuTab.refresh();
      long end = System.currentTimeMillis() + 5000;
      Object[] now = {before};
      // Compared by identity: polls every 50 ms, up to 5 s, until the row holds a different node.
      while (now[0] == before && System.currentTimeMillis() < end) {
         Thread.sleep(50);
         onEdt(() -> now[0] = o.getValueAt(row(o, "Win2008"), 0));
      }
      assertNotSame(before, now[0]);
      assertEquals(((UITreeNode) before).getReader().getPerfObject(),
            ((UITreeNode) now[0]).getReader().getPerfObject());
   }

   /** The memory heading before any update, and none without a snapshot; an oid by name. */
   @Test
   public void memoryHeadingAndOidFromASnapshot() throws Exception {
      SnapshotReader snap = _pane.getDataFetcher().getLatestSnapshot();
      // Built with no snapshot, the model has no heading and returns null.
      assertNull(new MemerySummaryPaneModel().getHeadingText());
      String heading = new MemerySummaryPaneModel(snap).getHeadingText();
      // In the HTML heading the machine memory from the CSV must be followed by a non-breaking
      // space entity.
      assertTrue(heading, heading.contains(csvLast("Memory\\Machine MBytes") + "&nbsp;"));
      Outline cpu = outline(CpuTab.class);
      UITreeNode win = (UITreeNode) cpu.getValueAt(row(cpu, "Win2008"), 0);
      // getOid must find the same oid from the object type name and the row name.
      assertEquals(win.getReader().getPerfObject().getOid(),
            TDataModel.getOid(snap, "SchedGroup", "Win2008"));
   }

   /** After the shipped rules: Win2008's %RDY red, other groups plain; Power's %C1 of 0:1. */
   @Test
   public void alertsColourTheirCellAndRowName() throws Exception {
      Outline cpu = outline(CpuTab.class);
      UITreeNode win = (UITreeNode) cpu.getValueAt(row(cpu, "Win2008"), 0);
      // The alert list maps a column name to its severity.
      assertEquals(Severity.CRITICAL, win.getAlertList().get("%RDY"));
      assertEquals(Color.red, cellColour(cpu, "Win2008", "%RDY"));
      // Only the alerted cell is red, not the same column of another group nor another column of
      // Win2008.
      assertNotEquals(Color.red, cellColour(cpu, "RHEL5", "%RDY"));
      assertNotEquals(Color.red, cellColour(cpu, "Win2008", "%USED"));
      for (String group : Arrays.asList("RHEL5", "helper", "idle", "system")) {
         assertTrue(group, ((UITreeNode) cpu.getValueAt(row(cpu, group), 0)).getAlertList().isEmpty());
      }
      Outline power = outline(PowerTab.class);
      UITreeNode lcpu = (UITreeNode) power.getValueAt(row(power, "0:1"), 0);
      assertEquals(Severity.WARN, lcpu.getAlertList().get("%C1"));
      // Alerts are kept per column, so %C1 alerting leaves %C0 of the same row unmarked.
      assertFalse(lcpu.getAlertList().containsKey("%C0"));
      assertEquals(Color.orange, cellColour(power, "0:1", "%C1"));
      assertTrue(((UITreeNode) power.getValueAt(row(power, "0:0"), 0)).getAlertList().isEmpty());
   }

   /** Power and Memory saved alone (other tabs excluded) load back with their values. */
   @Test
   public void tabSavedAloneLoadsBack() throws Exception {
      // A fresh pane is used because selecting and saving tabs would disturb the shared one.
      VTopPane pane = SamplePane.pane(SamplePane.loadAll());
      Object[][] cases = {
         {PowerTab.class, "0:1", "%C1", "Power C-State(0:1:C1)\\% Residency"},
         {MemoryTab.class, "Win2008:6624300", "NAME", "Group Cpu(Win2008)\\Name"},
      };
      for (Object[] c : cases) {
         File file = File.createTempFile("saved", ".csv");
         file.deleteOnExit();
         onEdt(() -> pane.setSelectedComponent(tab(pane, (Class<? extends TableTab>) c[0])));
         // Saving starts with the chosen tab selected, one refreshData writes the current
         // snapshot, and saving then stops.
         pane.startSaveBatchFile(new FileWriter(file), true, true, true, 0);
         pane.refreshData(pane.getDataFetcher().getLatestSnapshot());
         pane.stopSaveBatchFile();
         String title = Files.readAllLines(file.toPath()).get(0);
         // No Network Port counter in the title shows that other tabs were left out.
         assertFalse(title, title.contains("Network Port"));
         // The saved file is read back by a new BatchDataFetcher, and the same cell must still
         // match the original CSV value.
         VTopPane loaded = SamplePane.pane(new BatchDataFetcher(file, true));
         assertCell(find(tab(loaded, (Class<? extends TableTab>) c[0]), Outline.class),
               (String) c[1], (String) c[2], (String) c[3]);
      }
   }

   private static String tooltip(Outline o, String col) {
      // Reads the tooltip from the column's cell renderer, cast to JComponent.
      return ((JComponent) o.getColumnModel().getColumn(column(o, col)).getCellRenderer())
            .getToolTipText();
   }

   /**
    * Renders the cell through prepareRenderer and reads its foreground, so the colour checked is
    * the one the table actually draws.
    */
   static Color cellColour(Outline o, String rowName, String col) {
      int r = row(o, rowName);
      int c = column(o, col);
      return o.prepareRenderer(o.getCellRenderer(r, c), r, c).getForeground();
   }
}
