package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.summaryPane.MemerySummaryPaneModel;
import com.vmware.vtop.ui.treetable.MemoryTreeTableRowModel;

import java.util.List;
import java.util.Set;

import org.netbeans.swing.outline.RowModel;

/**
 * The memory tab: the memory of each scheduler group; the group columns (NAME, NUMA,
 * allocation) come from the parent group.
 */
public class MemoryTab extends TableTab {

   public MemoryTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Memory");
   }

   @Override
   protected String[] getAllCounterNamelist() {
      return getAllCounterNamelistFrm("MemoryCounterNameList");
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      return getDisplayCounterNamelistFrm("MemoryCounterNameList");
   }

   @Override
   protected int getSortColumnNum() {
      return getColumnNum("MEMSZ");
   }

   @Override
   protected String getParentPerfObjectTypeName() {
      return "GroupMem";
   }

   @Override
   protected DefaultSummaryPaneModel getSummaryPaneModel() {
      return new MemerySummaryPaneModel();
   }

   /**
    * The group memory counters as every tab has them, plus the counters of their parent groups,
    * which the group columns read: a saved file then loads back with its memory rows.
    */
   @Override
   public Set<CounterInstance> getExportableCounters(SnapshotReader snapshot,
         boolean excludeUnselected) {
      Set<CounterInstance> counters = super.getExportableCounters(snapshot, excludeUnselected);
      PerfObjectType groupType = getDefaultPerfObjectType().getParentObjectType();
      List<Integer> cidList = excludeUnselected ? getCurrentCidListForBatch(groupType)
            : getCidListForBatch(groupType);
      for (PerfObjectSnapshotReader memReader : snapshot
            .getPerfObjectSnapshotOfType(getDefaultPerfObjectType())) {
         for (Integer cid : cidList) {
            counters.add(new CounterInstance(memReader.getParent().getPerfObject().getOid(), cid));
         }
      }
      return counters;
   }

   @Override
   protected RowModel getTreeTableRowModel() {
      return new MemoryTreeTableRowModel(_allCounterNamelist, getColumnClasses());
   }
}
