/*
 * Checks, from the side of a registered fetcher, that a manual refresh fetches at once and that a
 * failing fetch does not stop later ticks. It also checks that an interval set in the interval
 * dialog changes the time between fetches. TimingFetcher records the time of each fetch call and
 * never has data. Before each test the shared interval is set to 60 s and the fetcher registered,
 * so no timed tick lands inside a short wait. Afterwards it is unregistered and the interval is
 * set back to 5. The dialog is answered by a Swing Timer that waits for it to show, types the text
 * and presses a button.
 */
package com.vmware.vtop.ui.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.SamplePane;
import com.vmware.vtop.ui.dialog.IntervalConfigDialog;
import com.vmware.vtop.ui.menu.IntervalChangeActionListener;
import com.vmware.vtop.ui.menu.RefreshDataActionListener;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 3 and 4: View > Refresh and Options > Interval, seen from a registered fetcher. */
public class RefreshIntervalTest {
   /** Notes the time of each fetch; never has data, so no pane is refreshed. */
   static class TimingFetcher implements DataFetcher {
      /**
       * CopyOnWriteArrayList because the manager adds times from its own threads while the test
       * thread reads the list.
       */
      final List<Long> _fetches = new CopyOnWriteArrayList<Long>();
      public String getName() { return "timing"; }
      public RepositoryReader getRepository() { return null; }
      public SnapshotReader getLatestSnapshot() { return null; }
      /**
       * Returning false means there is never a snapshot, so the null pane given at registration is
       * never used.
       */
      public boolean fetch() { _fetches.add(System.currentTimeMillis()); return false; }
      public void close() { }
   }

   private VTopConfig _config = VTopMain.getInstance().getGlobalConfiguration();
   private DataFetcherManager _mgr = DataFetcherManager.getInstance();
   private TimingFetcher _fetcher = new TimingFetcher();

   @Before
   public void register() throws Exception {
      _config.setInterval(60);
      if (_mgr._collectorPool == null) {
         _mgr.init(1);
         Thread.sleep(1500); // the first tick, after which the next is 60 s away
      }
      _mgr.registerDataFetcher(_fetcher, null);
   }

   @After
   public void unregister() {
      _mgr.unregisterDataFetcher(_fetcher);
      // 5 is the interval a VTopConfig has without a user file, as ConfigFileActionListenerTest
      // checks.
      _config.setInterval(5);
   }

   /**
    * Polls every 20 ms until n fetches are recorded or the time runs out; it never fails itself,
    * the caller's assertion does.
    */
   private void waitForFetches(int n, long millis) throws Exception {
      long end = System.currentTimeMillis() + millis;
      while (_fetcher._fetches.size() < n && System.currentTimeMillis() < end) {
         Thread.sleep(20);
      }
   }

   @Test
   public void refreshFetchesAtOnce() throws Exception {
      int before = _fetcher._fetches.size();
      new RefreshDataActionListener().actionPerformed(null);
      waitForFetches(before + 1, 1000);
      // Exactly one more: with the interval at 60 s no timed tick can fall inside the one-second
      // wait.
      assertEquals(before + 1, _fetcher._fetches.size());
   }

   /** A tick whose fetch throws leaves the job free for the next tick. */
   @Test
   public void aFailedFetchDoesNotStopLaterTicks() {
      TimingFetcher failing = new TimingFetcher() {
         public boolean fetch() {
            super.fetch();
            throw new IllegalStateException("no answer");
         }
      };
      // FetchJob is an inner class, so it is created through the manager instance.
      DataFetcherManager.FetchJob job = _mgr.new FetchJob(failing);
      for (int i = 0; i < 2; i++) {
         try {
            // The exception is swallowed so the loop runs the same job twice; two recorded calls
            // show the second run still reached fetch.
            job.run();
         } catch (IllegalStateException e) {
         }
      }
      assertEquals(2, failing._fetches.size());
   }

   /** Answers the interval dialog the menu opens: types the text, presses the button. */
   private void answerIntervalDialog(String text, String button) throws Exception {
      // Checks every 100 ms for the showing dialog and stops itself on finding it, so each call
      // answers one dialog only.
      Timer timer = new Timer(100, e -> {
         for (Window w : Window.getWindows()) {
            if (w instanceof IntervalConfigDialog && w.isShowing()) {
               ((Timer) e.getSource()).stop();
               SamplePane.find(w, JTextField.class).setText(text);
               for (JButton b : SamplePane.findAll(w, JButton.class)) {
                  if (b.getText().equals(button)) {
                     b.doClick();
                  }
               }
            }
         }
      });
      timer.start();
      // Opens the dialog through the menu action on the event thread; the timer above does the
      // typing and clicking.
      SamplePane.onEdt(() -> new IntervalChangeActionListener().actionPerformed(null));
   }

   @Test
   public void intervalOfTwoRefreshesEveryTwoSeconds() throws Exception {
      // Empty text, a non-number, and a valid number with Cancel must each leave the interval at
      // 60.
      answerIntervalDialog("", "OK");
      answerIntervalDialog("two", "OK");
      answerIntervalDialog("2", "Cancel");
      assertEquals(60, _config.getInterval());

      int before = _fetcher._fetches.size();
      answerIntervalDialog("2", "OK");
      assertEquals(2, _config.getInterval());
      // Waits up to 6 s for three fetches after the change.
      waitForFetches(before + 3, 6000);
      List<Long> f = _fetcher._fetches;
      assertTrue("fetches: " + f.size(), f.size() >= before + 3);
      // The gap between the second and third new fetches lies wholly under the new interval; 1.5
      // to 2.6 s allows for timer jitter around 2 s.
      long gap = f.get(before + 2) - f.get(before + 1);
      assertTrue("gap " + gap, gap > 1500 && gap < 2600);
   }
}
