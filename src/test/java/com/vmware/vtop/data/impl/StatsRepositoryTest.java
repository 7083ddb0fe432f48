/*
 * Feeds StatsRepository lines of batch output by hand, checking how a title line maps columns to
 * objects and counters and how data lines become snapshots. setUp loads a PerfObjectTypeManager
 * from resource/esxtop5 before each test, and the helpers build title lines and look objects up
 * through that manager. A data line before any title is refused, and a later title line replaces
 * the columns of the earlier one.
 */
package com.vmware.vtop.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The model built from batch output lines: parents from names, the snapshot limit, the column
 * rules of the title line, counter sets and descriptions.
 */
public class StatsRepositoryTest {
   /**
    * Shared by the repository under test and the lookup helpers, so both see the same objects and
    * oids.
    */
   private PerfObjectTypeManager _mgr;

   @Before
   public void setUp() throws Exception {
      _mgr = new PerfObjectTypeManager();
      _mgr.init("resource/esxtop5");
   }

   /**
    * Builds a title line: the fixed first field, then one quoted field per column of the form
    * \\h\Category(instance)\Counter, so every column names host h; for example "Physical Cpu\%
    * Used" becomes the field "\\h\Physical Cpu\% Used".
    */
   private static String title(String... columns) {
      StringBuilder b = new StringBuilder("\"(PDH-CSV 4.0) (UTC)(0)\"");
      for (String c : columns) {
         b.append(",\"\\\\h\\").append(c).append('"');
      }
      return b.toString();
   }

   /**
    * Finds the object's reader in the snapshot through the oid the manager holds for that type and
    * name.
    */
   private PerfObjectSnapshotReader object(SnapshotReader s, String type, String name) {
      return s.getPerfObjectSnapshotReader(_mgr.getObject(_mgr.getType(type), name).getOid());
   }

   private static String name(PerfObjectSnapshotReader r) {
      return r.getPerfObject().getName();
   }

   @Test
   public void parentsComeFromTheLongestNamePrefix() {
      StatsRepository repo = new StatsRepository(_mgr, null);
      assertTrue(repo.readLine(title("Group Cpu(RHEL5)\\% Ready", "Vcpu(RHEL5:6624201)\\% Ready",
         "Vcpu(RHEL5:6624200)\\% Ready", "Physical Disk Device(naa.600)\\Paths",
         "Physical Disk Device(naa.600:vmhba1)\\Paths",
         "Physical Disk Path(naa.600:vmhba1:C0:T0:L0)\\Reads/sec",
         "Physical Disk Partition(naa.600:1)\\Reads/sec", "Physical Cpu\\% Used",
         "Physical Cpu(0)\\% Used", "Logical Cpu(0:1)\\% Used", "Logical Cpu(1:0)\\% Used")));
      // The date comes first, then eleven values matching the eleven title columns in order.
      assertTrue(repo.readLine("\"12/17/2026 10:00:00\",\"1\",\"2\",\"3\",\"1\",\"1\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\""));
      // The datasource passed in was null, so it is taken from the host named in the title
      // columns.
      assertEquals("h", repo.getDatasource());
      SnapshotReader s = repo.getLastSnapshot();

      PerfObjectSnapshotReader group = object(s, "SchedGroup", "RHEL5");
      PerfObjectType vcpu = _mgr.getType("VCPU");
      List<String> worlds = new ArrayList<String>();
      for (PerfObjectSnapshotReader w : group.getRelatedObjects(vcpu)) {
         worlds.add(name(w));
         assertSame(group, w.getParent());
      }
      // oid order: the order in which the title named them
      assertEquals(List.of("RHEL5:6624201", "RHEL5:6624200"), worlds);
      // VCPU is the group's only related type and the group has no parent; asking for null or an
      // unrelated type such as GroupMem gives an empty list.
      assertEquals(List.of(vcpu), new ArrayList<PerfObjectType>(group.getRelatedObjectTypes()));
      assertNull(group.getParent());
      assertTrue(group.getRelatedObjects(null).isEmpty());
      assertTrue(group.getRelatedObjects(_mgr.getType("GroupMem")).isEmpty());

      // A path's parent is the object with the longest name prefix, naa.600:vmhba1 rather than
      // naa.600.
      assertEquals("naa.600:vmhba1", name(object(s, "Path", "naa.600:vmhba1:C0:T0:L0").getParent()));
      assertEquals("naa.600", name(object(s, "Partition", "naa.600:1").getParent()));
      assertEquals("0", name(object(s, "LCPU", "0:1").getParent()));
      // without its package, a logical CPU falls under the unnamed PCPU (the total)
      assertEquals("", name(object(s, "LCPU", "1:0").getParent()));
      // Two PCPU objects: the unnamed total from the column "Physical Cpu" and CPU 0.
      assertEquals(2, s.getPerfObjectSnapshotOfType(_mgr.getType("PCPU")).size());
      assertTrue(s.getPerfObjectSnapshotOfType(null).isEmpty());
   }

   @Test
   public void keepsAtMostMaxSnapshotsDroppingTheOldest() {
      // The third argument caps the repository at two snapshots.
      StatsRepository repo = new StatsRepository(_mgr, "h", 2);
      // With no title yet there are no columns to map, so the line is refused and nothing is
      // stored.
      assertFalse(repo.readLine("\"12/17/2026 10:00:00\",\"1\""));
      assertNull(repo.getLastSnapshot());
      repo.readLine(title("Scheduler\\Uptime"));
      for (int i = 1; i <= 3; i++) {
         // Lines dated 10:00:01 to 10:00:03 with Uptime values 1000000, 2000000 and 3000000.
         assertTrue(repo.readLine("\"12/17/2026 10:00:0" + i + "\",\"" + i + "000000\""));
      }
      List<SnapshotReader> all = repo.getAllSnapshots();
      assertEquals(2, all.size());
      // With a cap of 2 the oldest of three is dropped, leaving ids 1 and 2 (the second and third
      // lines); ids keep counting and do not restart at 0.
      assertEquals(1, all.get(0).getSid());
      assertEquals("12/17/2026 10:00:02", all.get(0).getDate());
      assertSame(all.get(1), repo.getLastSnapshot());
      assertEquals(2, all.get(1).getSid());
      // The third line's text "3" + "000000" gives an uptime of 3000000.
      assertEquals(3000000L, all.get(1).getUptime());
   }

   @Test
   public void unknownColumnsAreSkippedAndALaterTitleResetsColumns() {
      StatsRepository repo = new StatsRepository(_mgr, null);
      // The unknown category and the unknown counter are skipped, so the values 15.5, true and the
      // name land in %RDY, VM and NAME: three counters.
      repo.readLine(title("No Such Category(x)\\% Used", "Group Cpu(RHEL5)\\No Such Counter",
         "Group Cpu(RHEL5)\\% Ready", "Group Cpu(RHEL5)\\Is VM", "Group Cpu(RHEL5)\\Name"));
      // The last field shows CSV quoting: a doubled quote inside a quoted field stands for one
      // quote, and the comma inside it does not split the field.
      repo.readLine("\"12/17/2026 10:00:00\",\"1\",\"2\",\"15.5\",\"true\",\"a \"\"b\"\", c\"");
      SnapshotReader s = repo.getLastSnapshot();
      PerfObjectType group = _mgr.getType("SchedGroup");
      PerfObjectSnapshotReader rhel = object(s, "SchedGroup", "RHEL5");
      assertEquals(15.5f, rhel.getCounterValue(group.getCounter("%RDY").getCid()).getValue());
      assertEquals(Boolean.TRUE, rhel.getCounterValue(group.getCounter("VM").getCid()).getValue());
      assertEquals("a \"b\", c", rhel.getCounterValue(group.getCounter("NAME").getCid()).getValue());
      assertEquals(3, s.getAllCounters().size());
      // No Uptime column, so the uptime is 0.
      assertEquals(0, s.getUptime());

      // The new title replaces the column map; the empty field for % Ready leaves %RDY with no
      // value, so only %USED is counted.
      repo.readLine(title("Group Cpu(RHEL5)\\% Used", "Group Cpu(RHEL5)\\% Ready"));
      repo.readLine("\"12/17/2026 10:00:05\",\"7\",\"\"");
      s = repo.getLastSnapshot();
      rhel = object(s, "SchedGroup", "RHEL5");
      assertEquals(7f, rhel.getCounterValue(group.getCounter("%USED").getCid()).getValue());
      assertNull(rhel.getCounterValue(group.getCounter("%RDY").getCid()));
      assertEquals(1, s.getAllCounters().size());
   }

   @Test
   public void exportableCountersAreOrderedCounterInstancesWithReadings() {
      StatsRepository repo = new StatsRepository(_mgr, null);
      repo.readLine(title("Group Cpu(b)\\% Used", "Group Cpu(a)\\% Ready", "Group Cpu(a)\\% Used"));
      // The empty field for Group Cpu(a)\% Ready is no reading, so that counter instance is left
      // out.
      repo.readLine("\"12/17/2026 10:00:00\",\"1\",\"\",\"3\"");
      SnapshotReader s = repo.getLastSnapshot();
      PerfObjectType group = _mgr.getType("SchedGroup");
      int b = _mgr.getObject(group, "b").getOid();
      int a = _mgr.getObject(group, "a").getOid();
      int used = group.getCounter("%USED").getCid();
      // The order follows the title columns (b before a), not the names, and the set equals
      // getAllCounters.
      assertEquals(List.of(new CounterInstance(b, used), new CounterInstance(a, used)),
         new ArrayList<CounterInstance>(s.getExportableCounters()));
      assertEquals(s.getAllCounters(), s.getExportableCounters());
   }

   @Test
   public void descriptionOfACounterByDisplayName() {
      // Descriptions are found by display name within the named type; a null type still finds %C,
      // while a type without the counter (PMem) or an unknown text gives the text back unchanged.
      assertEquals("Percentage of time ready to run but not scheduled",
         _mgr.getCounterDescription("%RDY", "SchedGroup"));
      assertEquals("Percentage of time spent in this C state",
         _mgr.getCounterDescription("%C", null));
      assertEquals("%RDY", _mgr.getCounterDescription("%RDY", "PMem"));
      assertEquals("some text", _mgr.getCounterDescription("some text", null));
   }
}
