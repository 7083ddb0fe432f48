/*
 * Supplies TableTab's hooks for CPU data. It takes both counter lists from the
 * "CpuCounterNameList" key, sorts by the "%USED" column and uses CpuSummaryPaneModel for the
 * summary pane. Rows are "SchedGroup" objects with "VCPU" objects as children.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.CpuSummaryPaneModel;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.treetable.VTopTreeTableRowModel;

import org.netbeans.swing.outline.RowModel;

/**
 * The CPU tab: scheduler groups, each with its worlds below it.
 */
public class CpuTab extends TableTab {

   public CpuTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("CPU");
   }

   @Override
   protected String[] getAllCounterNamelist() {
      // The full list of counters the tab knows about, read from the same key as the display list.
      return getAllCounterNamelistFrm("CpuCounterNameList");
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      return getDisplayCounterNamelistFrm("CpuCounterNameList");
   }

   @Override
   protected int getSortColumnNum() {
      // The column index of "%USED", looked up by name among the tab's columns.
      return getColumnNum("%USED");
   }

   @Override
   protected String getParentPerfObjectTypeName() {
      return "SchedGroup";
   }

   @Override
   protected String getChildPerfObjectTypeName() {
      return "VCPU";
   }

   @Override
   protected DefaultSummaryPaneModel getSummaryPaneModel() {
      return new CpuSummaryPaneModel();
   }

   @Override
   protected RowModel getTreeTableRowModel() {
      // Reads the inherited _allCounterNamelist field directly rather than calling
      // getAllCounterNamelist.
      return new VTopTreeTableRowModel(_allCounterNamelist, getColumnClasses());
   }
}
