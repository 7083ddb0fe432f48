/*
 * Writes live counter data from one server as CSV on standard output. The constructor only stores
 * settings, and start() does the work: it connects through a LiveDataFetcher, takes a first fetch,
 * then sleeps and fetches once per iteration. A title block is printed on the first iteration, or
 * on every iteration when new objects are included. Each data block uses the counter list taken
 * when the last title was printed, so the columns match the title above them.
 */
package com.vmware.vtop.ui.data.export;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.impl.export.SnapshotCsvExporter;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.data.loader.LiveDataFetcher;

import java.util.ArrayList;
import java.util.List;

public final class BatchExporter {

   protected String _server;

   protected String _user;

   protected String _passwd;

   protected String _host;

   /**
    * Number of data blocks to print; 0 means no limit, and the loop then ends only when a fetch
    * fails.
    */
   protected int _numIterations;

   /**
    * Seconds to wait before each fetch in the loop; start() converts it to milliseconds for
    * Thread.sleep.
    */
   protected int _refreshInterval;

   /**
    * When true, the counter list is rebuilt and the title reprinted on each iteration, so objects
    * that appear later get their own columns.
    */
   protected boolean _includeNewObjs;

   protected boolean _includeAllCounters;

   public BatchExporter(String server,
                        String user,
                        String passwd,
                        String host,
                        int numIterations,
                        int refreshInterval,
                        boolean includeNewObjs,
                        boolean includeAllCounters) {
      _server = server;
      _user = user;
      _passwd = passwd;
      _host = host;
      _numIterations = numIterations;
      _refreshInterval = refreshInterval;
      _includeNewObjs = includeNewObjs;
      _includeAllCounters = includeAllCounters;
   }

   /**
    * A first fetch is taken before the loop, so every printed data block comes from a fetch taken
    * one refresh interval after the previous one. A failed fetch closes the fetcher and throws; the
    * last iteration closes it too.
    */
   public void start() throws Exception {
      List<CounterInstance> counterList = null;
      // The port is fixed at 443; the constructor connects and logs in, and may throw
      // VTopException before any fetch.
      LiveDataFetcher fetcher = new LiveDataFetcher(_server, 443, _host, _user,
         _passwd);
      try {
         if (!fetcher.fetch()) {
            throw new VTopException("Cannot fetch data.");
         }
      } catch (Exception e) {
         if (fetcher != null) {
            fetcher.close();
         }
         throw new VTopException("Cannot fetch data.");
      }
      int iterationIndex = 0;
      String data = null;
      // The repository supplies the datasource name written into each title block.
      RepositoryReader repo = fetcher.getRepository();
      // A _numIterations of 0 loops until a fetch fails.
      while (_numIterations == 0 || iterationIndex < _numIterations) {
         iterationIndex ++;
         // sleep for _refreshInterval seconds
         Thread.sleep(_refreshInterval * 1000);
         try {
            if (!fetcher.fetch()) {
               throw new VTopException("Cannot fetch data.");
            }
         } catch (Exception e) {
            fetcher.close();
            throw new VTopException("Cannot fetch data.");
         }
         SnapshotReader snapshot = fetcher.getLatestSnapshot();
         // With three iterations and _includeNewObjs false, the output is title, data, data, data;
         // with it true, the output is title, data three times over.
         if (_includeNewObjs || iterationIndex == 1) {
            counterList = new ArrayList<CounterInstance>(
               snapshot.getExportableCounters());
            data = SnapshotCsvExporter.getInstance().exportTitle(snapshot,
               repo.getDatasource(), counterList);
            System.out.print(data);
         }
         // counterList is never null here, because the first iteration always builds it.
         data = SnapshotCsvExporter.getInstance().exportData(snapshot,
            counterList);
         System.out.print(data);
      }
      fetcher.close();
   }
}
