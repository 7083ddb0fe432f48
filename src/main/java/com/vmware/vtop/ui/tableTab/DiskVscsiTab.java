/*
 * Supplies TableTab's hooks for virtual SCSI disks. It takes both counter lists from
 * "DiskVscsiCounterNameList", sorts by "CMDS/s" and uses the default summary pane. It names
 * "VScsi" as the row type and keeps TableTab's default for child rows.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.treetable.VTopTreeTableRowModel;

import org.netbeans.swing.outline.RowModel;

/**
 * The virtual disk tab: the virtual disks of the virtual machines.
 */
public class DiskVscsiTab extends TableTab {

   public DiskVscsiTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Virtual Disk");
   }

   @Override
   protected String[] getAllCounterNamelist() {
      return getAllCounterNamelistFrm("DiskVscsiCounterNameList");
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      return getDisplayCounterNamelistFrm("DiskVscsiCounterNameList");
   }

   @Override
   protected int getSortColumnNum() {
      // The column index of "CMDS/s", looked up by name.
      return getColumnNum("CMDS/s");
   }

   @Override
   protected String getParentPerfObjectTypeName() {
      // Rows come from objects of this type; no child type is overridden.
      return "VScsi";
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
