package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.treetable.InterruptTreeTableRowModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.netbeans.swing.outline.RowModel;

/**
 * The interrupt tab: the interrupt vectors, with one COUNT_n and one TIME_n column per CPU read
 * from the vector's per-CPU objects.
 */
public class InterruptTab extends TableTab {

   private static final String CPU_TYPE_NAME = "InterruptCpu";

   public InterruptTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Interrupt");
   }

   /**
    * The number of per-CPU objects of the first interrupt vector in the latest snapshot; all
    * vectors are taken to have as many.
    */
   private int getNumOfCpu() {
      SnapshotReader reader = _dataFetcher.getLatestSnapshot();
      PerfObjectTypeManagerReader typeMgr = reader.getObjectManagerReader();
      Collection<PerfObjectSnapshotReader> vectors = reader
            .getPerfObjectSnapshotOfType(typeMgr.getType(getParentPerfObjectTypeName()));
      if (vectors.isEmpty()) {
         return 0;
      }
      return vectors.iterator().next().getRelatedObjects(typeMgr.getType(CPU_TYPE_NAME)).size();
   }

   /**
    * Replaces the placeholders COUNT_ and TIME_, in place, by COUNT_0 .. COUNT_n-1 and TIME_0 ..
    * TIME_n-1, n the number of CPUs.
    */
   private String[] addCpuToNamelist(String[] initList) {
      int numOfCpu = getNumOfCpu();
      ArrayList<String> tmp = new ArrayList<String>();
      for (String name : initList) {
         if (name.equals("COUNT_") || name.equals("TIME_")) {
            for (int i = 0; i < numOfCpu; i++) {
               tmp.add(name + i);
            }
         } else {
            tmp.add(name);
         }
      }
      return tmp.toArray(new String[tmp.size()]);
   }

   @Override
   protected String[] getAllCounterNamelist() {
      if (_allCounterNamelist == null) {
         _allCounterNamelist = addCpuToNamelist(getAllCounterNamelistFrm("InterruptCounterNameList"));
      }
      return _allCounterNamelist;
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      if (_displayCounterNamelist == null) {
         _displayCounterNamelist = addCpuToNamelist(getDisplayCounterNamelistFrm("InterruptCounterNameList"));
      }
      return _displayCounterNamelist;
   }

   @Override
   protected int getSortColumnNum() {
      return getColumnNum("COUNT/s");
   }

   @Override
   protected String getParentPerfObjectTypeName() {
      return "Interrupt";
   }

   @Override
   protected DefaultSummaryPaneModel getSummaryPaneModel() {
      return new DefaultSummaryPaneModel();
   }

   private PerfObjectType getCpuPerfObjectType() {
      return _snapshot.getObjectManagerReader().getType(CPU_TYPE_NAME);
   }

   /**
    * COUNT_n and TIME_n show the per-CPU counters COUNT/s and TIME/int.
    */
   @Override
   protected PerfCounter getColumnCounter(String counterName) {
      if (counterName.startsWith("COUNT_")) {
         return getCpuPerfObjectType().getCounterByDisplayName("COUNT/s");
      } else if (counterName.startsWith("TIME_")) {
         return getCpuPerfObjectType().getCounterByDisplayName("TIME/int");
      }
      return super.getColumnCounter(counterName);
   }

   @Override
   protected RowModel getTreeTableRowModel() {
      return new InterruptTreeTableRowModel(_allCounterNamelist, getColumnClasses());
   }

   /**
    * The vectors' counters as every tab has them, plus the per-CPU COUNT/s and TIME/int of every
    * per-CPU object; with excludeUnselected only those whose COUNT_ or TIME_ columns are shown.
    */
   @Override
   public Set<CounterInstance> getExportableCounters(SnapshotReader snapshot,
         boolean excludeUnselected) {
      Set<CounterInstance> counters = super.getExportableCounters(snapshot, excludeUnselected);
      PerfObjectType cpuType = getCpuPerfObjectType();
      ArrayList<Integer> cidList = new ArrayList<Integer>();
      if (!excludeUnselected || hasCounterNamePrefixForInterruptTabPowerTabInUI("COUNT_")) {
         cidList.add(cpuType.getCounterByDisplayName("COUNT/s").getCid());
      }
      if (!excludeUnselected || hasCounterNamePrefixForInterruptTabPowerTabInUI("TIME_")) {
         cidList.add(cpuType.getCounterByDisplayName("TIME/int").getCid());
      }
      for (PerfObjectSnapshotReader cpuReader : snapshot.getPerfObjectSnapshotOfType(cpuType)) {
         for (Integer cid : cidList) {
            counters.add(new CounterInstance(cpuReader.getPerfObject().getOid(), cid));
         }
      }
      return counters;
   }
}
