/*
 * Drives BatchDataFetcher over the sample batch file, which holds six snapshots from a source
 * named esx-sample. The second constructor argument chooses between reading the whole file at once
 * and replaying it one snapshot per fetch call. The last test closes the loop: a VTopPane fed by a
 * replay fetcher writes its own batch file while it refreshes, and that file is loaded again and
 * compared counter by counter with the replayed snapshots.
 */
package com.vmware.vtop.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.VTopPane;
import com.vmware.vtop.ui.data.loader.BatchDataFetcher;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Batch output files: loaded at once, replayed, refused, saved from a data window and loaded
 * back.
 */
public class BatchFileTest {
   /**
    * A relative path, resolved against the working directory, so the tests expect to run from the
    * project root.
    */
   private static final File SAMPLE = new File("stubs/sample-batch.csv");

   @Test
   public void loadingAllAtOnceReadsEverySnapshot() throws Exception {
      BatchDataFetcher fetcher = new BatchDataFetcher(SAMPLE, true);
      List<SnapshotReader> all = fetcher.getRepository().getAllSnapshots();
      assertEquals(6, all.size());
      assertEquals(0, all.get(0).getSid());
      assertEquals(5, fetcher.getLatestSnapshot().getSid());
      assertEquals("esx-sample", fetcher.getRepository().getDatasource());
      assertEquals("12/17/2026 10:00:00", all.get(0).getDate());
      assertEquals(5433000000000L, all.get(0).getUptime());
      // After a full load nothing is left to read, so fetch reports false.
      assertFalse(fetcher.fetch());
   }

   @Test
   public void replayAddsOneSnapshotPerFetch() throws Exception {
      BatchDataFetcher fetcher = new BatchDataFetcher(SAMPLE, false);
      // Replay starts empty: there is no snapshot until the first fetch.
      assertNull(fetcher.getLatestSnapshot());
      for (int i = 0; i < 6; i++) {
         assertTrue(fetcher.fetch());
         // Snapshot ids count from 0, so after fetch number i + 1 the latest id is i and the
         // repository holds i + 1 snapshots.
         assertEquals(i, fetcher.getLatestSnapshot().getSid());
         assertEquals(i + 1, fetcher.getRepository().getAllSnapshots().size());
      }
      assertFalse(fetcher.fetch());
   }

   @Test
   public void aFileThatIsNotBatchOutputIsRefused() throws Exception {
      File file = File.createTempFile("vtop", ".csv");
      file.deleteOnExit();
      // A CSV without the "(PDH-CSV 4.0)" title field that batch output starts with; both read
      // modes must throw VTopException from the constructor.
      Files.writeString(file.toPath(), "name,value\n\"a\",\"1\"\n");
      for (boolean readAll : new boolean[] { true, false }) {
         try {
            new BatchDataFetcher(file, readAll);
            fail("loaded " + file + " with readAll " + readAll);
         } catch (VTopException e) {
            // refused
         }
      }
   }

   @Test
   public void aFileSavedFromADataWindowLoadsBackWithTheSameValues() throws Exception {
      BatchDataFetcher replay = new BatchDataFetcher(SAMPLE, false);
      // One snapshot is in the repository before the pane is built; the rest arrive in the loop
      // below.
      assertTrue(replay.fetch());
      VTopPane[] panes = new VTopPane[1];
      // the window builds its panes (and their tables) on the event thread
      SwingUtilities.invokeAndWait(() -> {
         try {
            panes[0] = new VTopPane(replay);
         } catch (VTopException e) {
            throw new IllegalStateException(e);
         }
      });
      VTopPane pane = panes[0];
      File file = File.createTempFile("vtop", ".csv");
      file.deleteOnExit();
      // Saving starts before the first refresh, so all six snapshots pass through refreshData
      // while the file is being written.
      pane.startSaveBatchFile(new FileWriter(file), false, false, false, 0);
      pane.refreshData(replay.getLatestSnapshot());
      while (replay.fetch()) {
         pane.refreshData(replay.getLatestSnapshot());
      }
      // The save is ended before the file is read back below.
      pane.stopSaveBatchFile();

      List<SnapshotReader> saved = replay.getRepository().getAllSnapshots();
      List<SnapshotReader> loaded = new BatchDataFetcher(file, true).getRepository().getAllSnapshots();
      assertEquals(6, loaded.size());
      for (int i = 0; i < saved.size(); i++) {
         SnapshotReader s = saved.get(i);
         SnapshotReader l = loaded.get(i);
         assertEquals(s.getDate(), l.getDate());
         // Equal counter sets show the saved file kept every counter of each snapshot; then each
         // value must match as well.
         assertEquals(s.getAllCounters(), l.getAllCounters());
         for (CounterInstance ci : s.getAllCounters()) {
            assertEquals(ci.toString(), s.getCounterValue(ci.getOid(), ci.getCid()).getValue(),
               l.getCounterValue(ci.getOid(), ci.getCid()).getValue());
         }
      }
   }
}
