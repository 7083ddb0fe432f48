package com.vmware.vtop.data.impl;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * The snapshots of a batch output file. With a null datasource, the datasource comes from the
 * file's title line.
 */
public class BatchStatsRepository extends StatsRepository {
   public BatchStatsRepository(PerfObjectTypeManager typeManager, String datasource, int maxSnapshots) {
      super(typeManager, datasource, maxSnapshots);
   }

   /**
    * Reads every line. False when no snapshot was read. A read error (logged) ends the reading.
    */
   public boolean readInput(BufferedReader reader) {
      boolean read = false;
      try {
         String line;
         while ((line = reader.readLine()) != null) {
            if (readLine(line) && !isTitleLine(line)) {
               read = true;
            }
         }
      } catch (IOException e) {
         _logger.error("Cannot read the batch output: " + e.getMessage());
      }
      return read;
   }
}
