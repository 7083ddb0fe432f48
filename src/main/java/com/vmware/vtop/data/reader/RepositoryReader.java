package com.vmware.vtop.data.reader;

import java.util.List;

/**
 * The snapshots of one data source.
 */
public interface RepositoryReader {
   String getDatasource();

   SnapshotReader getLastSnapshot();

   /**
    * Oldest first.
    */
   List<SnapshotReader> getAllSnapshots();

   PerfObjectTypeManagerReader getObjectManager();
}
