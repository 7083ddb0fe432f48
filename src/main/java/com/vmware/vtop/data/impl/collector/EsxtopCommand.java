package com.vmware.vtop.data.impl.collector;

import com.vmware.vtop.data.impl.StatsRepository;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fetches one snapshot from a live host and adds it to a repository, parsed by the repository's
 * own CSV reading.
 */
public class EsxtopCommand {
   protected static final Log _logger = LogFactory.getLog(EsxtopCommand.class);

   protected EsxtopDataFetcherImpl _fetcher;

   /**
    * The repository that fetch fills holds its own type manager, the same one, so typeManager is
    * not kept.
    */
   public EsxtopCommand(EsxtopDataFetcherImpl fetcher, PerfObjectTypeManagerReader typeManager) {
      _fetcher = fetcher;
   }

   /**
    * Feeds the fetched title line and data line to the repository. True when a snapshot was
    * added; false on any failure, which is logged.
    */
   public boolean fetch(StatsRepository repo) {
      try {
         boolean added = false;
         for (String line : _fetcher.fetchStats().split("\r?\n")) {
            if (repo.readLine(line) && !StatsRepository.isTitleLine(line)) {
               added = true;
            }
         }
         if (!added) {
            _logger.warn("No snapshot in the answer for " + repo.getDatasource());
         }
         return added;
      } catch (Exception e) {
         _logger.warn("Fetch failed for " + repo.getDatasource() + ": " + e.getMessage());
         return false;
      }
   }

   /** Ends the session the command fetches through. */
   public void close() {
      _fetcher.close();
   }
}
