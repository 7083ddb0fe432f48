/*
 * Supplies TableTab's hooks for storage adapters. It takes both counter lists from
 * "DiskAdapterCounterNameList", sorts by "CMDS/s" and uses the default summary pane. It names
 * "Adapter" as the row type and does not override the child type, so it keeps TableTab's default
 * there.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.treetable.VTopTreeTableRowModel;

import org.netbeans.swing.outline.RowModel;

/**
 * The disk adapter tab: the storage adapters.
 */
public class DiskAdapterTab extends TableTab {

   public DiskAdapterTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Disk Adapter");
   }

   @Override
   protected String[] getAllCounterNamelist() {
      return getAllCounterNamelistFrm("DiskAdapterCounterNameList");
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      return getDisplayCounterNamelistFrm("DiskAdapterCounterNameList");
   }

   @Override
   protected int getSortColumnNum() {
      // The column index of "CMDS/s", looked up by name.
      return getColumnNum("CMDS/s");
   }

   @Override
   protected String getParentPerfObjectTypeName() {
      return "Adapter";
   }

   @Override
   protected DefaultSummaryPaneModel getSummaryPaneModel() {
      return new DefaultSummaryPaneModel();
   }

   @Override
   protected RowModel getTreeTableRowModel() {
      // Uses the inherited _allCounterNamelist field and the column classes to build the generic
      // row model.
      return new VTopTreeTableRowModel(_allCounterNamelist, getColumnClasses());
   }
}
