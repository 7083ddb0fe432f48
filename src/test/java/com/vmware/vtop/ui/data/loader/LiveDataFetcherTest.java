/*
 * Exercises LiveDataFetcher against a StandInHost server that serves SamplePane.SAMPLE on a port
 * the system picks. Each test gets its own server, started in startHost and stopped in stopHost.
 * The tests cover fetching snapshots, the messages for a failed login and for a failed connection,
 * and a fetcher that DataFetcherManager stops calling once it is unregistered.
 */
package com.vmware.vtop.ui.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.vmware.vtop.VTopException;
import com.vmware.vtop.ui.SamplePane;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInHost;

/** Live host jobs against the stand-in host started on a free port. */
public class LiveDataFetcherTest {
   private HttpServer _server;

   private int _port;

   @Before
   public void startHost() throws Exception {
      _server = StandInHost.start(0, "root", "secret", SamplePane.SAMPLE);
      // Port 0 above lets the system choose, so the real port is read back from the bound address.
      _port = _server.getAddress().getPort();
   }

   @After
   public void stopHost() {
      _server.stop(0);
   }

   /** Each fetch adds the host's next snapshot, dated now. */
   @Test
   public void connectedFetcherAddsSnapshotPerFetch() throws Exception {
      LiveDataFetcher fetcher = new LiveDataFetcher("localhost", _port, null, "root", "secret");
      try {
         assertTrue(fetcher.fetch());
         assertTrue(fetcher.fetch());
         assertEquals("localhost", fetcher.getName());
         // Two fetches must leave two snapshots in the repository.
         assertEquals(2, fetcher.getRepository().getAllSnapshots().size());
         // The Sched uptime of the sample's second data line.
         assertEquals(5433020000000L, fetcher.getLatestSnapshot().getUptime());
         // The date must be the fetch time, not a time from the sample, so it has to fall within a
         // minute of now.
         long date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
            .parse(fetcher.getLatestSnapshot().getDate()).getTime();
         assertTrue(Math.abs(date - System.currentTimeMillis()) < 60000);
      } finally {
         // The fetcher is closed in finally so the session ends even when an assertion fails.
         fetcher.close();
      }
   }

   /** A wrong password cannot log in; a port with nothing listening cannot connect. */
   @Test
   public void loginAndConnectFailuresAreReported() throws Exception {
      try {
         new LiveDataFetcher("localhost", _port, null, "root", "wrong");
         fail();
      } catch (VTopException e) {
         assertEquals("Not able to login as root", e.getMessage());
      }
      int freePort;
      // Binding port 0 and closing the socket at once yields a port with nothing listening, for
      // the connect failure.
      try (ServerSocket s = new ServerSocket(0)) {
         freePort = s.getLocalPort();
      }
      try {
         new LiveDataFetcher("localhost", freePort, null, "root", "secret");
         fail();
      } catch (VTopException e) {
         assertEquals("Not able to connect to host localhost", e.getMessage());
      }
   }

   /** A fetcher unregistered when its window closes is logged out and fetched no more. */
   @Test
   public void unregisteredFetcherIsClosedAndNoLongerFetched() throws Exception {
      final AtomicInteger fetches = new AtomicInteger();
      // Counts every call to fetch, whoever makes it, so the test can tell whether the manager
      // still calls it.
      LiveDataFetcher fetcher = new LiveDataFetcher("localhost", _port, null, "root", "secret") {
         @Override
         public boolean fetch() {
            fetches.incrementAndGet();
            return super.fetch();
         }
      };
      assertTrue(fetcher.fetch());
      DataFetcherManager mgr = DataFetcherManager.getInstance();
      // init is skipped when another test in the same run has already set up the pool.
      if (mgr._collectorPool == null) {
         mgr.init(1);
      }
      mgr.registerDataFetcher(fetcher, SamplePane.pane(fetcher));
      mgr.refresh();
      // Polls every 100 ms, up to 100 times (10 s), for the manager's refresh to add the second
      // snapshot.
      for (int i = 0; i < 100 && fetcher.getRepository().getAllSnapshots().size() < 2; i++) {
         Thread.sleep(100);
      }
      assertEquals(2, fetcher.getRepository().getAllSnapshots().size());

      mgr.unregisterDataFetcher(fetcher);
      // The pause lets a fetch already under way finish before the count is taken; a refresh and
      // 1.5 s more must then add no call.
      Thread.sleep(500);
      int count = fetches.get();
      mgr.refresh();
      Thread.sleep(1500);
      assertEquals(count, fetches.get());
      // A direct fetch now returns false, the sign that unregistering logged the fetcher out.
      assertFalse("logged out", fetcher.fetch());
   }
}
