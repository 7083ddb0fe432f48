package com.vmware.vtop.ui.data.loader;

import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;

/**
 * A source of snapshots. Each successful fetch adds data to the repository, and getLatestSnapshot
 * reads the result. DataFetcherManager uses instances as map keys.
 */
public interface DataFetcher {

   /**
    * Get the name of the data source. For batch mode, it should return the file
    * name. For interactive mode, it should return the hostname of the ESX
    * server.
    */
   public String getName();

   /**
    * Get the stats repository.
    */
   public RepositoryReader getRepository();

   /**
    * Get the latest snapshot.
    */
   public SnapshotReader getLatestSnapshot();

   /**
    * Fetch data from the data source. Returns true if new data was fetched.
    */
   public boolean fetch();

   /**
    * Close the data source
    */
   public void close();
}
