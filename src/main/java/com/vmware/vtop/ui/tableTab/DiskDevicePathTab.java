/*
 * Supplies TableTab's hooks for disk devices and their paths. It takes both counter lists from
 * "DiskDevicePathCounterNameList", sorts by "CMDS/s" and uses the default summary pane. Rows are
 * "Device" objects with "Path" objects as children.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.treetable.VTopTreeTableRowModel;

import org.netbeans.swing.outline.RowModel;

/**
 * The disk path tab: the disk devices, each with its paths below it.
 */
public class DiskDevicePathTab extends TableTab {

   public DiskDevicePathTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Disk Device Path");
   }

   @Override
   protected String[] getAllCounterNamelist() {
      return getAllCounterNamelistFrm("DiskDevicePathCounterNameList");
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      return getDisplayCounterNamelistFrm("DiskDevicePathCounterNameList");
   }

   @Override
   protected int getSortColumnNum() {
      // The column index of "CMDS/s", looked up by name.
      return getColumnNum("CMDS/s");
   }

   @Override
   protected String getParentPerfObjectTypeName() {
      return "Device";
   }

   @Override
   protected String getChildPerfObjectTypeName() {
      // Child rows under each device come from objects of this type.
      return "Path";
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
