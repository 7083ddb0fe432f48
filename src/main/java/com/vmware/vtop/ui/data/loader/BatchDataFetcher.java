/*
 * Replays a saved batch CSV file as a DataFetcher. With readAll, the constructor parses the whole
 * file into a repository that keeps every snapshot, then closes the reader, so fetch() afterwards
 * returns false. Otherwise the repository keeps the configured maximum number of snapshots, and
 * the constructor reads only the first line, which must be an accepted title line. Each later
 * fetch() reads on until a data line is accepted. A null _reader marks that the file is exhausted
 * or closed.
 */
package com.vmware.vtop.ui.data.loader;

import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.data.collector.VTopDataCollectorException;
import com.vmware.vtop.data.impl.BatchStatsRepository;
import com.vmware.vtop.data.impl.PerfObjectTypeManager;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class BatchDataFetcher implements DataFetcher {

   protected File _file = null;

   protected BatchStatsRepository _repo = null;

   /**
    * Null once the file is fully read, has failed or is closed; fetch() then returns false.
    */
   protected BufferedReader _reader = null;

   public BatchDataFetcher(File file, boolean readAll)
      throws VTopDataCollectorException {
      this._file = file;
      VTopConfig config = VTopMain.getInstance().getGlobalConfiguration();
      // Snapshot capacity is the configured maximum for incremental reading, and Integer.MAX_VALUE
      // for readAll so that no row is dropped.
      if (!readAll) {
         _repo = new BatchStatsRepository(
            (PerfObjectTypeManager) VTopMain.getInstance()
               .getObjectTypeManager(), null, config.getMaxSnapshots());
      } else {
         _repo = new BatchStatsRepository(
            (PerfObjectTypeManager) VTopMain.getInstance()
               .getObjectTypeManager(), null, Integer.MAX_VALUE);
      }
      try {
         _reader = new BufferedReader(new FileReader(file));
      } catch (IOException e) {
         throw new VTopDataCollectorException(
            "Not able to open batch output file", e);
      }
      if (readAll) {
         boolean success = _repo.readInput(_reader);
         // The reader is closed whether or not parsing succeeded, so a repository built with
         // readAll never fetches more.
         closeReader();
         if (!success)
            throw new VTopDataCollectorException(
               "Not able to read the batch output file");
      } else {
         // Only the first line is consumed here; it is passed to the repository so that later data
         // lines can be parsed against its columns.
         boolean hasTitleLine = false;
         try {
            String line = _reader.readLine();
            if (line != null && BatchStatsRepository.isTitleLine(line)) {
               if (_repo.readLine(line)) {
                  hasTitleLine = true;
               }
            }
         } catch (Exception e) {
            closeReader();
            throw new VTopDataCollectorException(
               "Not able to read the batch output file", e);
         }
         if (!hasTitleLine) {
            closeReader();
            throw new VTopDataCollectorException("The first line"
               + " of the batch output file is not a title line");
         }
      }
   }

   /**
    * A failed close is ignored, and _reader is set to null in every case, so repeated calls do
    * nothing.
    */
   protected void closeReader() {
      try {
         if (_reader != null) {
            _reader.close();
         }
      } catch (IOException e) {
         ;
      } finally {
         _reader = null;
      }
   }

   @Override
   public String getName() {
      return _file == null ? null : _file.getName();
   }

   @Override
   public boolean fetch() {
      if (_repo == null || _reader == null)
         return false;
      try {
         String line;
         // Lines that the repository rejects are skipped, and so are title lines even when
         // accepted. For a file with the lines title, d1, title, d2, the first fetch stops at d1
         // and the second passes the repeated title and stops at d2.
         do {
            line = _reader.readLine();
            // End of file closes the reader, so this and every later fetch return false.
            if (line == null) {
               closeReader();
               return false;
            }
         } while (!_repo.readLine(line) || BatchStatsRepository.isTitleLine(line));
      } catch (Exception e) {
         // A read or parse exception ends the replay the same way that end of file does.
         closeReader();
         return false;
      }
      return true;
   }

   @Override
   public void close() {
      closeReader();
   }

   @Override
   public SnapshotReader getLatestSnapshot() {
      return _repo == null ? null : _repo.getLastSnapshot();
   }

   @Override
   public RepositoryReader getRepository() {
      return _repo;
   }
}
