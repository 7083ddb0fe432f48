/*
 * Runs VTopMain.run in batch mode against a StandInHost server on port 443 and checks the status
 * it returns and what it prints to standard output. The first test sends System.out to an
 * in-memory buffer and runs a good login, then a wrong one. It puts System.out back and stops the
 * server in a finally block, before any assertion runs. The second test runs an export with -n 0
 * on its own thread, stops the server under it, and expects the thread to end with a non-zero
 * status.
 */
package com.vmware.vtop.ui.data.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.data.impl.StatsRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import standin.StandInHost;

/** The command-line batch export against the stand-in host on port 443. */
public class BatchExporterTest {
   @Test
   public void batchModePrintsTitleAndDataLinesAndFailsOnWrongPassword() throws Exception {
      // Port 443 is fixed because the command lines below name only the host, not a port.
      HttpServer server = StandInHost.start(443, "root", "secret",
         new File("stubs/sample-batch.csv"));
      // The original stream is kept so the finally block can put it back whatever happens.
      PrintStream stdout = System.out;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      String exported;
      String refused;
      int refusedStatus;
      try {
         System.setOut(new PrintStream(out, true));
         // With -n 3 the export must write a title line and three data lines, the four lines
         // checked below.
         assertEquals(0, VTopMain.run(new String[] { "-b", "-s", "localhost", "-u", "root",
            "-p", "secret", "-n", "3", "-d", "1" }));
         exported = out.toString();
         // Clears the first run's text so refused holds only the second run's output.
         out.reset();
         refusedStatus = VTopMain.run(new String[] { "-b", "-s", "localhost", "-u", "root",
            "-p", "wrong", "-n", "3", "-d", "1" });
         refused = out.toString();
      } finally {
         System.setOut(stdout);
         server.stop(0);
      }
      // Splitting on an optional CR before LF makes the count hold for either line separator.
      String[] lines = exported.split("\r?\n");
      assertEquals(4, lines.length);
      assertTrue(StatsRepository.isTitleLine(lines[0]));
      // In Java escaping this is two backslashes, localhost, then one backslash, the host as it
      // appears in the title.
      assertTrue(lines[0].contains("\\\\localhost\\"));
      // Splitting on quote, comma, quote counts the quoted CSV fields; every data line must have
      // the title's count.
      int columns = lines[0].split("\",\"").length;
      for (int i = 1; i < 4; i++) {
         assertFalse(StatsRepository.isTitleLine(lines[i]));
         assertEquals(columns, lines[i].split("\",\"").length);
      }
      assertTrue(refusedStatus != 0);
      // A refused login must print nothing at all, not even a title line.
      assertEquals("", refused);
   }

   /** With -n 0, a host that stops answering ends the export with an error. */
   @Test
   public void exportEndsWhenTheHostStopsAnswering() throws Exception {
      HttpServer server = StandInHost.start(443, "root", "secret",
         new File("stubs/sample-batch.csv"));
      // A one-element array lets the lambda on the export thread hand its status back.
      int[] status = {0};
      Thread export = new Thread(() -> status[0] = VTopMain.run(new String[] { "-b", "-s",
         "localhost", "-u", "root", "-p", "secret", "-n", "0", "-d", "1" }));
      PrintStream stdout = System.out;
      try {
         System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
         export.start();
         // The export runs for 2.5 s against a live server before the server is stopped.
         Thread.sleep(2500);
      } finally {
         server.stop(0);
      }
      // Waits at most 10 s, so a run that does not end fails on isAlive below instead of hanging
      // the test.
      export.join(10000);
      System.setOut(stdout);
      assertFalse("still exporting", export.isAlive());
      assertTrue(status[0] != 0);
   }
}
