/*
 * A single shared instance fetches every registered data source on a repeating schedule. A
 * one-thread scheduler runs run(), which submits one FetchJob per fetcher to the collector pool
 * and then reschedules itself after the configured interval; refresh() brings the next tick
 * forward. Each job fetches, runs the enabled rules on that fetcher's repository, and then
 * refreshes the pane registered with it. init() must run before the first tick, because run()
 * submits to the pool that init() creates.
 */
package com.vmware.vtop.ui.data.loader;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.rule.RuleManager;
import com.vmware.vtop.ui.VTopPane;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class manages multiple data fetchers. It calls all fetchers in a
 * coordinated manner
 */
public class DataFetcherManager implements Runnable
{
   protected static final Log _logger = LogFactory.getLog(DataFetcherManager.class);

   /**
    * A job submitted to collector thread pool.
    */
   class FetchJob implements Runnable
   {
      /**
       * Set while a fetch is in progress, so that a tick arriving during a slow fetch does not
       * start a second, concurrent fetch of the same source.
       */
      protected AtomicBoolean _isRunning = new AtomicBoolean(false);

      protected DataFetcher _fetcher = null;

      public FetchJob(DataFetcher f) {
         _fetcher = f;
      }

      @Override
      public void run() {
         // For example, if a fetch started at one tick is still running at the next tick, the
         // second submission returns at once, and the source is fetched again at the tick after
         // that.
         if (!_isRunning.compareAndSet(false, true)) {
            return;
         }
         try {
            if (_logger.isInfoEnabled())
               _logger.info("Starting data fetcher for " + _fetcher.getName());
            // A false result means there is no new data, so neither the rules nor the UI are
            // touched.
            if (_fetcher.fetch()) {
               if (_logger.isInfoEnabled())
                  _logger.info("Fetched data for " + _fetcher.getName());
               VTopMain main = VTopMain.getInstance();
               RuleManager ruleMgr = main.getRuleManager();
               if (ruleMgr != null
                  && main.getGlobalConfiguration().isRuleSystemEnabled()) {
                  ruleMgr.executeAllEnabledRules(_fetcher.getRepository());
                  if (_logger.isInfoEnabled())
                     _logger
                        .info("Executed the rules for " + _fetcher.getName());
               }
               // Rules run on the repository before the pane is refreshed. A fetcher unregistered
               // meanwhile has no pane left to refresh.
               VTopPane pane = _fetcherToPane.get(_fetcher);
               if (pane != null)
                  pane.refreshData(_fetcher.getLatestSnapshot());
               if (_logger.isInfoEnabled())
                  _logger.info("UI is updated for " + _fetcher.getName());
            }
         } finally {
            // Clearing the flag lets the next tick run this job again, also after a failed run.
            _isRunning.compareAndSet(true, false);
         }
      }

   }

   private static DataFetcherManager _instance = new DataFetcherManager();

   private DataFetcherManager() {
   }

   public static DataFetcherManager getInstance() {
      return _instance;
   }

   /**
    * Manages the timing of scheduling the collection tasks.
    */
   protected ScheduledExecutorService _masterPool = Executors
      .newSingleThreadScheduledExecutor();

   /**
    * Handle of the pending tick, which refresh() cancels and replaces.
    */
   protected ScheduledFuture<?> _nextRun = null;

   /**
    * Null until init() creates it with the requested number of threads.
    */
   protected ExecutorService _collectorPool = null;

   /**
    * One job per fetcher. Keying by fetcher makes a second registration of the same fetcher a
    * no-op, and the job reuses its running flag across ticks.
    */
   protected Map<DataFetcher, FetchJob> _fetchers = new HashMap<DataFetcher, FetchJob>();

   /**
    * Synchronized because jobs on the pool threads read it while registration changes it under the
    * manager's lock.
    */
   protected Map<DataFetcher, VTopPane> _fetcherToPane = Collections
      .synchronizedMap(new HashMap<DataFetcher, VTopPane>());

   public void init(int nThreads) {
      _collectorPool = Executors.newFixedThreadPool(nThreads);

      // The first tick comes one second after init(); later ticks follow the configured interval.
      _nextRun = _masterPool.schedule(this, 1, TimeUnit.SECONDS);
   }

   public void shutdown() {
      // The scheduler stops first so that no new jobs are submitted. The collector pool then gets
      // up to five seconds to finish, is forced to stop, and gets five more seconds.
      _masterPool.shutdownNow();

      _collectorPool.shutdown();
      try {
         if (!_collectorPool.awaitTermination(5, TimeUnit.SECONDS)) {
            _collectorPool.shutdownNow();
            if (!_collectorPool.awaitTermination(5, TimeUnit.SECONDS))
               _logger.error("Pool did not terminate");
         }
      } catch (InterruptedException ie) {
         _collectorPool.shutdownNow();
         // Restores the interrupt status that awaitTermination cleared.
         Thread.currentThread().interrupt();
      }
      for (DataFetcher f : _fetchers.keySet()) {
         f.close();
      }
   }

   public synchronized void registerDataFetcher(DataFetcher fetcher, VTopPane pane) {
      // A fetcher that is already registered keeps its first pane; the new pane is ignored.
      if (fetcher != null && _fetchers.get(fetcher) == null) {
         FetchJob job = new FetchJob(fetcher);
         _fetchers.put(fetcher, job);
         _fetcherToPane.put(fetcher, pane);
      }
   }

   public synchronized void unregisterDataFetcher(DataFetcher fetcher) {
      if (fetcher != null) {
         _fetchers.remove(fetcher);
         _fetcherToPane.remove(fetcher);
         // A job already submitted for this fetcher may still run, but it finds no pane to
         // refresh.
         fetcher.close();
      }
   }

   @Override
   public synchronized void run() {
      for (FetchJob job : _fetchers.values()) {
         _collectorPool.submit(job);
      }
      // The interval is read on each tick, so a configuration change takes effect from the
      // following tick.
      int interval = VTopMain.getInstance().getGlobalConfiguration().getInterval();
      assert (interval > 0);
      _nextRun = _masterPool.schedule(this, interval, TimeUnit.SECONDS);
   }

   public synchronized void refresh() {
      if (_nextRun != null) {
         // cancel(false) fails when the tick has already started or finished; no extra tick is
         // scheduled then, since a running tick reschedules itself.
         if (_nextRun.cancel(false)) {
            _nextRun = _masterPool.schedule(this, 0, TimeUnit.SECONDS);
         }
      } else {
         _nextRun = _masterPool.schedule(this, 0, TimeUnit.SECONDS);
      }
   }
}
