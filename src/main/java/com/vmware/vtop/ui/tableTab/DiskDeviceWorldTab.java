/*
 * Supplies TableTab's hooks for disk devices and the per-device world objects. It takes both
 * counter lists from "DiskDeviceWorldCounterNameList", sorts by "CMDS/s" and uses the default
 * summary pane. Rows are "Device" objects with "DeviceWorld" objects as children.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.treetable.VTopTreeTableRowModel;

import org.netbeans.swing.outline.RowModel;

/**
 * The disk world tab: the disk devices, each with the worlds that use it below it.
 */
public class DiskDeviceWorldTab extends TableTab {

   public DiskDeviceWorldTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Disk Device World");
   }

   @Override
   protected String[] getAllCounterNamelist() {
      return getAllCounterNamelistFrm("DiskDeviceWorldCounterNameList");
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      return getDisplayCounterNamelistFrm("DiskDeviceWorldCounterNameList");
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
      return "DeviceWorld";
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
