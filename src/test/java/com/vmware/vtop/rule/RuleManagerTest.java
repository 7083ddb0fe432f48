/*
 * Runs rule sets over the sample batch file and checks, through a snapshot's alert manager, which
 * object and counter got an alert and how severe it is. The first test uses the rules held by
 * VTopMain's RuleManager; the second writes its own rule file with enabled and disabled, "more"
 * and "less" rules to a temporary path. setUp reloads the whole sample before each test, so alerts
 * raised in one test do not carry into the other.
 */
package com.vmware.vtop.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vmware.pdt.alert.Severity;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.alert.Alert;
import com.vmware.vtop.alert.PerfObjectAlertSnapshotReader;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.data.loader.BatchDataFetcher;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules against the sample file: which (object, counter) get an alert, and how severe.
 */
public class RuleManagerTest {
   private RepositoryReader _repo;

   @Before
   public void setUp() throws Exception {
      _repo = new BatchDataFetcher(new File("stubs/sample-batch.csv"), true).getRepository();
   }

   /**
    * The highest alert on that counter (display name) of that object in the last snapshot.
    */
   private Severity severity(String typeName, String object, String counter) {
      // Looks in the last snapshot only; gives null when the object has no alerts at all or none
      // on that counter, which is found by its display name.
      PerfObjectType type = _repo.getObjectManager().getType(typeName);
      int oid = _repo.getObjectManager().getObject(type, object).getOid();
      PerfObjectAlertSnapshotReader alerts =
         _repo.getLastSnapshot().getAlertManager().getAlertsForObject(oid);
      // getAlertsForObject gives null for an object with no alerts, hence the check before
      // getHighestAlert.
      Alert alert = alerts == null ? null
         : alerts.getHighestAlert(type.getCounterByDisplayName(counter).getCid());
      return alert == null ? null : alert.getSeverity();
   }

   @Test
   public void shippedRulesMarkTheGroupAndTheCStateThatCross() {
      VTopMain.getInstance().getRuleManager().executeAllEnabledRules(_repo);
      SnapshotReader last = _repo.getLastSnapshot();
      PerfObjectType group = _repo.getObjectManager().getType("SchedGroup");
      // Every group but Win2008 must have no %RDY alert, and Win2008 must be CRITICAL.
      for (PerfObjectSnapshotReader g : last.getPerfObjectSnapshotOfType(group)) {
         String name = g.getPerfObject().getName();
         assertEquals(name, name.equals("Win2008") ? Severity.CRITICAL : null,
            severity("SchedGroup", name, "%RDY"));
      }
      // C state 0:1:C1 gets a WARN alert on %C while 0:0:C1 gets none.
      assertEquals(Severity.WARN, severity("CState", "0:1:C1", "%C"));
      assertNull(severity("CState", "0:0:C1", "%C"));
      // only the last snapshot is checked
      assertNull(_repo.getAllSnapshots().get(0).getAlertManager().getAlertsForObject(
         _repo.getObjectManager().getObject(group, "Win2008").getOid()));
   }

   @Test
   public void lessThanRulesDisabledRulesAndTheHighestSeverity() throws Exception {
      File file = File.createTempFile("rules", ".xml");
      file.deleteOnExit();
      // Win2008 passes both enabled %RDY thresholds, 1 (INFO) and 10 (WARN), and the result is
      // WARN, the higher of the two; the CRITICAL rule at 0 is disabled, so it adds nothing.
      Files.writeString(file.toPath(), "<Rules>"
         + "<Rule type='SchedGroup' counter='%RDY' condition='more' threshold='1' severity='INFO' enabled='true'/>"
         + "<Rule type='SchedGroup' counter='%RDY' condition='more' threshold='10' severity='WARN' enabled='true'/>"
         + "<Rule type='SchedGroup' counter='%RDY' condition='more' threshold='0' severity='CRITICAL' enabled='false'/>"
         + "<Rule type='CState' counter='%C' condition='less' threshold='20' severity='INFO' enabled='true'/>"
         + "</Rules>");
      new RuleManager(file.getPath()).executeAllEnabledRules(_repo);
      assertEquals(Severity.WARN, severity("SchedGroup", "Win2008", "%RDY"));
      // idle's last %RDY does not pass even the threshold of 1, and the disabled rule at 0 raises
      // nothing.
      assertNull(severity("SchedGroup", "idle", "%RDY"));
      // The "less" rule at 20 marks C0 of 0:1 with INFO and leaves C1 of 0:1 without an alert.
      assertEquals(Severity.INFO, severity("CState", "0:1:C0", "%C"));
      assertNull(severity("CState", "0:1:C1", "%C"));
   }
}
