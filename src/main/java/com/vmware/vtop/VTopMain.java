/*
 * Parses the command line, then prints the version, starts a batch exporter that writes a host's
 * counters as CSV, or schedules the Swing main window. A lazily built singleton holds the
 * configuration, the object type manager loaded from the esxtop5 schema and the rule manager
 * loaded from rules.xml. Every part reaches these through getInstance. run finishes parsing and
 * checking the flags before touching the singleton, so a bad command line fails without loading
 * any resource.
 */
package com.vmware.vtop;

import com.vmware.vtop.data.impl.PerfObjectTypeManager;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;
import com.vmware.vtop.rule.RuleManager;
import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.data.export.BatchExporter;
import com.vmware.vtop.ui.data.loader.DataFetcherManager;
import com.vmware.vtop.ui.dialog.Version;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The start of the program: the command line, the main window, and the objects every part shares
 * (the configuration, the object type manager, the rule manager).
 */
public class VTopMain {
   private static Log _logger = LogFactory.getLog(VTopMain.class);

   /**
    * How many data fetchers may fetch at the same time.
    */
   private static final int FETCHER_THREADS = 4;

   /**
    * Printed to standard error for an unknown flag, a flag missing its argument, a non-numeric
    * number or an incomplete batch command.
    */
   private static final String USAGE =
        "usage: vtop                       open the main window\n"
      + "       vtop -c file               read the option file first, then open the window\n"
      + "       vtop -v                    print the version\n"
      + "       vtop [-c file] -b -s server -u user -p password [-H host]\n"
      + "            [-n iterations (0 = until stopped)] [-d seconds] [-N] [-a]\n"
      + "                                  print the host's counters as CSV\n"
      + "            -N: include new objects, -a: include all counters";

   /**
    * Guarded by the class lock, since only the synchronized getInstance reads or writes it.
    */
   private static VTopMain _instance = null;

   private VTopConfig _config;

   private PerfObjectTypeManager _objectTypeManager;

   private RuleManager _ruleManager;

   private VTopFrame _mainFrame = null;

   private VTopMain() throws VTopException {
      _config = new VTopConfig();
      _objectTypeManager = new PerfObjectTypeManager();
      // The schema name is given without its .xml suffix, which init appends.
      _objectTypeManager.init("resource/esxtop5");
      _ruleManager = new RuleManager("resource/rules.xml");
   }

   /**
    * Built on first use, without a window.
    */
   public static synchronized VTopMain getInstance() {
      if (_instance == null) {
         try {
            _instance = new VTopMain();
         } catch (VTopException e) {
            // run also catches this as an Exception, so a failed load there still ends with a
            // message and status 1.
            throw new IllegalStateException(e.getMessage(), e);
         }
      }
      return _instance;
   }

   public VTopConfig getGlobalConfiguration() {
      return _config;
   }

   public PerfObjectTypeManagerReader getObjectTypeManager() {
      return _objectTypeManager;
   }

   public RuleManager getRuleManager() {
      return _ruleManager;
   }

   /**
    * Null until main opens the window.
    */
   public VTopFrame getMainFrame() {
      return _mainFrame;
   }

   public static void main(String[] args) {
      int status = run(args);
      // Exits only on failure; exiting on success would end the JVM while the window that run
      // scheduled is still to open.
      if (status != 0) {
         System.exit(status);
      }
   }

   /**
    * Runs the command line and returns the exit status. The window, once opened, lives on after
    * this returns.
    */
   public static int run(String[] args) {
      String optionFile = null;
      boolean version = false;
      boolean batch = false;
      String server = null;
      String user = null;
      String password = null;
      String host = null;
      int iterations = 0;
      // -1 marks that -d was not given; iterations 0 means run until stopped.
      int delay = -1;
      boolean includeNew = false;
      boolean includeAll = false;
      try {
         for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("-v")) {
               version = true;
            } else if (arg.equals("-c")) {
               // args[++i] consumes the next word; a flag given last throws
               // ArrayIndexOutOfBoundsException, and that ends in usage, as does a non-numeric -n
               // or -d value.
               optionFile = args[++i];
            } else if (arg.equals("-b")) {
               batch = true;
            } else if (arg.equals("-s")) {
               server = args[++i];
            } else if (arg.equals("-u")) {
               user = args[++i];
            } else if (arg.equals("-p")) {
               password = args[++i];
            } else if (arg.equals("-H")) {
               host = args[++i];
            } else if (arg.equals("-n")) {
               iterations = Integer.parseInt(args[++i]);
            } else if (arg.equals("-d")) {
               delay = Integer.parseInt(args[++i]);
            } else if (arg.equals("-N")) {
               includeNew = true;
            } else if (arg.equals("-a")) {
               includeAll = true;
            } else {
               return usage();
            }
         }
      } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
         return usage();
      }
      // True when any batch-only value differs from its default, so an explicit -n 0 or -d -1
      // counts as not given.
      boolean batchOptions = server != null || user != null || password != null || host != null
         || iterations != 0 || delay != -1 || includeNew || includeAll;
      // Checked after parsing but before the batch checks, so -v wins over any other valid flags.
      if (version) {
         Version.print(System.out);
         return 0;
      }
      // With -b, server, user and password are required; without it, any batch-only option is an
      // error, so vtop -s srv exits with status 1.
      if (batch ? (server == null || user == null || password == null) : batchOptions) {
         return usage();
      }

      try {
         // First use builds the singleton, reading the default and user option files before any -c
         // file overrides them.
         VTopConfig config = getInstance().getGlobalConfiguration();
         if (optionFile != null) {
            config.readOptionFile(optionFile);
         }
         if (batch) {
            new BatchExporter(server, user, password, host, iterations,
               delay == -1 ? config.getInterval() : delay, includeNew, includeAll).start();
            return 0;
         }
      } catch (Exception e) {
         _logger.debug("vtop failed", e);
         System.err.println("vtop: " + e.getMessage());
         return 1;
      }

      // Swing components are built on the event dispatch thread, so this may run after the
      // fetchers are set up below.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            getInstance().openMainFrame();
         }
      });
      DataFetcherManager.getInstance().init(FETCHER_THREADS);
      return 0;
   }

   private static int usage() {
      System.err.println(USAGE);
      return 1;
   }

   /**
    * Opens the main window in the system look and feel. Called on the event dispatch thread.
    */
   private void openMainFrame() {
      // A failure is only logged, and the current look and feel stays.
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
         _logger.info("Cannot use the system look and feel: " + e.getMessage());
      }
      _mainFrame = new VTopFrame();
      _mainFrame.setVisible(true);
   }
}
