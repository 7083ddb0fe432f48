/*
 * Defines the table tab for network ports by filling in the hooks of TableTab: which counter name
 * list its columns come from, which column it sorts by, the object type of its rows, and which
 * summary pane and tree-table row model it uses. The class keeps no state of its own beyond what
 * TableTab holds.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.treetable.VTopTreeTableRowModel;

import org.netbeans.swing.outline.RowModel;

/**
 * The network tab: the virtual switch ports.
 */
public class NetworkTab extends TableTab {

   public NetworkTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Network");
   }

   @Override
   protected String[] getAllCounterNamelist() {
      return getAllCounterNamelistFrm("NetworkCounterNameList");
   }

   @Override
   protected String[] getDisplayCounterNamelist() {
      return getDisplayCounterNamelistFrm("NetworkCounterNameList");
   }

   @Override
   protected int getSortColumnNum() {
      // The sort column is looked up by its name "PKTTX/s", so that name must stay among the
      // network counter columns.
      return getColumnNum("PKTTX/s");
   }

   @Override
   protected String getParentPerfObjectTypeName() {
      return "NetPort";
   }

   @Override
   protected DefaultSummaryPaneModel getSummaryPaneModel() {
      return new DefaultSummaryPaneModel();
   }

   @Override
   protected RowModel getTreeTableRowModel() {
      // A plain VTopTreeTableRowModel over the full counter list, where the memory tab uses its
      // own row model.
      return new VTopTreeTableRowModel(_allCounterNamelist, getColumnClasses());
   }
}
