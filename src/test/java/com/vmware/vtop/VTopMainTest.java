/*
 * Runs VTopMain.run with sample argument arrays and checks its return status and what it prints.
 * The @Before method swaps System.out and System.err for in-memory buffers, and the @After method
 * puts the saved originals back, so each test reads only its own output and later tests print
 * normally.
 */
package com.vmware.vtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The command line, with standard output and error captured. */
public class VTopMainTest {
   /**
    * The real streams, saved when the test instance is created so restore can put them back.
    */
   private PrintStream _out = System.out;
   private PrintStream _err = System.err;
   /**
    * JUnit makes a new instance for each test, so these buffers start empty every time.
    */
   private ByteArrayOutputStream _outBytes = new ByteArrayOutputStream();
   private ByteArrayOutputStream _errBytes = new ByteArrayOutputStream();

   @Before
   public void capture() {
      // Autoflush is on so each println reaches the buffer before the assertions read it.
      System.setOut(new PrintStream(_outBytes, true));
      System.setErr(new PrintStream(_errBytes, true));
   }

   @After
   public void restore() {
      System.setOut(_out);
      System.setErr(_err);
   }

   @Test
   public void versionPrintsTheVersionLines() {
      assertEquals(0, VTopMain.run(new String[] { "-v" }));
      // Splitting on \r?\n makes the line count hold with either line ending.
      String[] lines = _outBytes.toString().split("\r?\n");
      assertEquals(2, lines.length);
      assertTrue(lines[0], lines[0].startsWith("vTop version "));
      assertTrue(lines[1], lines[1].contains("vTop"));
   }

   /** An unknown option, or -b without server, user and password: the usage and status 1. */
   @Test
   public void wrongCommandLinesPrintTheUsage() {
      assertEquals(1, VTopMain.run(new String[] { "-x" }));
      assertTrue(_errBytes.toString().startsWith("usage:"));
      // Cleared between cases so each startsWith check sees only the latest run's usage text.
      _errBytes.reset();
      assertEquals(1, VTopMain.run(new String[] { "-b", "-s", "localhost", "-u", "root" }));
      assertTrue(_errBytes.toString().startsWith("usage:"));
      _errBytes.reset();
      // The final check shows none of the three refused command lines wrote anything to standard
      // output.
      assertEquals(1, VTopMain.run(new String[] { "-n", "3" }));
      assertTrue(_errBytes.toString().startsWith("usage:"));
      assertEquals("", _outBytes.toString());
   }

   /** A failure after parsing (here the option file given with -c) is one line on error. */
   @Test
   public void unreadableOptionFileEndsWithOneLineError() {
      assertEquals(1, VTopMain.run(new String[] { "-c", "no/such/options.xml", "-b", "-s",
         "localhost", "-u", "root", "-p", "secret" }));
      String err = _errBytes.toString();
      assertTrue(err, err.startsWith("vtop: ") && err.contains("no/such/options.xml"));
      // Exactly one line: the message names the file, with nothing else printed after it.
      assertEquals(1, err.split("\r?\n").length);
   }
}
