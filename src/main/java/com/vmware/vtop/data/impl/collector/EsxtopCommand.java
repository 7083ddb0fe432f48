package com.vmware.vtop.data.impl.collector;

import com.vmware.vtop.data.impl.StatsRepository;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;

/** SKELETON (helper E). */
public class EsxtopCommand {
   public EsxtopCommand(EsxtopDataFetcherImpl fetcher, PerfObjectTypeManagerReader typeManager) { }
   public boolean fetch(StatsRepository repo) { return false; }
   public void close() { }
}
