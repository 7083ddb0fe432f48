package com.vmware.vtop.data.impl;

import java.io.BufferedReader;

/** SKELETON (helper A). */
public class BatchStatsRepository extends StatsRepository {
   public BatchStatsRepository(PerfObjectTypeManager typeManager, String datasource, int maxSnapshots) {
      super(typeManager, datasource, maxSnapshots);
   }
   public boolean readInput(BufferedReader reader) { return false; }
}
