package com.vmware.vtop.data.impl.export;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.List;

/**
 * Writes snapshots as batch output (CSV): a title line naming one column per counter instance,
 * and data lines with the date and the values. Every field is in double quotes.
 */
public class SnapshotCsvExporter {
   private static final SnapshotCsvExporter _instance = new SnapshotCsvExporter();

   public static SnapshotCsvExporter getInstance() {
      return _instance;
   }

   /**
    * "(PDH-CSV 4.0) (UTC)(0)", then "\\datasource\Category(instance)\Counter" per counter.
    */
   public String exportTitle(SnapshotReader snapshot, String datasource, List<CounterInstance> counters) {
      StringBuilder line = new StringBuilder(quote("(PDH-CSV 4.0) (UTC)(0)"));
      for (CounterInstance ci : counters) {
         PerfObject obj = snapshot.getObjectManagerReader().getObject(ci.getOid());
         PerfCounter counter = obj.getType().getCounter(ci.getCid());
         line.append(',').append(quote("\\\\" + datasource + "\\"
            + ExporterUtil.composeCounterInstance(counter.getExportCategory(), obj.getName(),
               counter.getExportName())));
      }
      return line.append('\n').toString();
   }

   /**
    * The date, then the value of each counter; an empty field where there is no reading.
    */
   public String exportData(SnapshotReader snapshot, List<CounterInstance> counters) {
      StringBuilder line = new StringBuilder(quote(snapshot.getDate()));
      for (CounterInstance ci : counters) {
         CounterReading reading = snapshot.getCounterValue(ci.getOid(), ci.getCid());
         line.append(',').append(quote(reading == null ? "" : String.valueOf(reading.getValue())));
      }
      return line.append('\n').toString();
   }

   private static String quote(String field) {
      return "\"" + field.replace("\"", "\"\"") + "\"";
   }
}
