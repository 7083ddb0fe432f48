package com.vmware.vtop.data.impl;

import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.List;

/** SKELETON (helper A). */
public class StatsRepository implements RepositoryReader {
   public StatsRepository(PerfObjectTypeManager typeManager, String datasource) { }
   public StatsRepository(PerfObjectTypeManager typeManager, String datasource, int maxSnapshots) { }
   /** A title line sets the columns; a data line adds one snapshot. True when the line was taken. */
   public boolean readLine(String line) { return false; }
   public static boolean isTitleLine(String line) { return false; }
   public String getDatasource() { return null; }
   public SnapshotReader getLastSnapshot() { return null; }
   public List<SnapshotReader> getAllSnapshots() { return null; }
   public PerfObjectTypeManagerReader getObjectManager() { return null; }
}
