package com.vmware.vtop.ui;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.data.loader.BatchDataFetcher;
import com.vmware.vtop.ui.data.loader.DataFetcher;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.netbeans.swing.outline.Outline;

/**
 * For the UI tests: the sample batch file loaded the program's way, the components of a pane's
 * tabs, and the sample's values read straight from the file.
 */
public class SamplePane {
   public static final File SAMPLE = new File("stubs/sample-batch.csv");

   public static BatchDataFetcher loadAll() throws Exception {
      VTopMain.getInstance();
      return new BatchDataFetcher(SAMPLE, true);
   }

   /** A data window on the fetcher, built on the event thread as the program builds it. */
   public static VTopPane pane(DataFetcher fetcher) throws Exception {
      VTopPane[] pane = {null};
      Exception[] failure = {null};
      onEdt(() -> {
         try {
            pane[0] = new VTopPane(fetcher);
         } catch (Exception e) {
            failure[0] = e;
         }
      });
      if (failure[0] != null) {
         throw failure[0];
      }
      return pane[0];
   }

   /** The first component of that class under c (depth first), or null. */
   public static <T> T find(Component c, Class<T> cls) {
      List<T> all = findAll(c, cls);
      return all.isEmpty() ? null : all.get(0);
   }

   public static <T> List<T> findAll(Component c, Class<T> cls) {
      List<T> found = new ArrayList<T>();
      if (cls.isInstance(c)) {
         found.add(cls.cast(c));
      }
      if (c instanceof Container) {
         for (Component child : ((Container) c).getComponents()) {
            found.addAll(findAll(child, cls));
         }
      }
      return found;
   }

   /** The component of the pane's tab of that class. */
   public static <T> T tab(VTopPane pane, Class<T> cls) {
      for (int i = 0; i < pane.getTabCount(); i++) {
         if (cls.isInstance(pane.getComponentAt(i))) {
            return cls.cast(pane.getComponentAt(i));
         }
      }
      return null;
   }

   /** The names of the rows the outline shows, in view order. */
   public static List<String> rowNames(Outline outline) {
      List<String> names = new ArrayList<String>();
      for (int r = 0; r < outline.getRowCount(); r++) {
         names.add(outline.getValueAt(r, 0).toString());
      }
      return names;
   }

   public static int row(Outline outline, String name) {
      return rowNames(outline).indexOf(name);
   }

   public static int column(Outline outline, String name) {
      for (int c = 1; c < outline.getColumnCount(); c++) {
         if (outline.getColumnName(c).equals(name)) {
            return c;
         }
      }
      return -1;
   }

   public static Object value(Outline outline, String rowName, String columnName) {
      return outline.getValueAt(row(outline, rowName), column(outline, columnName));
   }

   /**
    * The text of the column "Category(instance)\Counter" in the n-th data line (0 = first) of the
    * sample, read from the file itself.
    */
   public static String csv(String column, int n) throws Exception {
      List<String> lines = Files.readAllLines(SAMPLE.toPath());
      List<String> title = fields(lines.get(0));
      return fields(lines.get(1 + n)).get(title.indexOf("\\\\esx-sample\\" + column));
   }

   public static String csvLast(String column) throws Exception {
      return csv(column, 5);
   }

   private static List<String> fields(String line) {
      List<String> fields = new ArrayList<String>();
      for (String f : line.substring(1, line.length() - 1).split("\",\"", -1)) {
         fields.add(f);
      }
      return fields;
   }

   public static void onEdt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }
}
