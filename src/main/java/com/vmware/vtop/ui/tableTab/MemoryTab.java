package com.vmware.vtop.ui.tableTab;

import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;

import org.netbeans.swing.outline.RowModel;

/** SKELETON (helper C). */
public class MemoryTab extends TableTab {
   private static final long serialVersionUID = 1L;
   public MemoryTab(DataFetcher fetcher) { super(fetcher); }
   public static String getTabName() { return "MemoryTab"; }
   protected int getSortClomnNum() { return 1; }
   protected DefaultSummaryPaneModel getSummaryPaneModel() { return null; }
   protected String[] getAllCounterNamelist() { return null; }
   protected String[] getDisplayCounterNamelist() { return null; }
   protected RowModel getTreeTableRowModel() { return null; }
   protected String getParentPerfObjectTypeName() { return null; }
}
