package com.vmware.vtop.data.impl.export;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.List;

/** SKELETON (helper A). */
public class SnapshotCsvExporter {
   public static SnapshotCsvExporter getInstance() { return new SnapshotCsvExporter(); }
   public String exportTitle(SnapshotReader snapshot, String datasource, List<CounterInstance> counters) { return ""; }
   public String exportData(SnapshotReader snapshot, List<CounterInstance> counters) { return ""; }
}
