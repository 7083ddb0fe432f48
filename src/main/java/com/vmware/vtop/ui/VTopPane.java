/*
 * Builds a tabbed Swing pane whose tabs are created by reflection from a static list of tab
 * classes, each tab receiving the pane's DataFetcher. Each refreshData call passes a snapshot to
 * the selected tab only, then appends that snapshot as CSV if a batch file is open.
 * startSaveBatchFile begins a batch session and fixes its filter flags, its source tab and its
 * counter list. appendDataInBatchFile writes headers and data until the snapshot limit is reached,
 * and stopSaveBatchFile closes the writer. The batch state lives in instance fields shared by
 * these three methods.
 */
package com.vmware.vtop.ui;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.impl.export.SnapshotCsvExporter;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.chart.ChartTab;
import com.vmware.vtop.ui.common.Utilities;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.tableTab.CpuTab;
import com.vmware.vtop.ui.tableTab.DiskAdapterTab;
import com.vmware.vtop.ui.tableTab.DiskDevicePartitionTab;
import com.vmware.vtop.ui.tableTab.DiskDevicePathTab;
import com.vmware.vtop.ui.tableTab.DiskDeviceWorldTab;
import com.vmware.vtop.ui.tableTab.DiskVscsiTab;
import com.vmware.vtop.ui.tableTab.InterruptTab;
import com.vmware.vtop.ui.tableTab.MemoryTab;
import com.vmware.vtop.ui.tableTab.NetworkTab;
import com.vmware.vtop.ui.tableTab.PowerTab;
import com.vmware.vtop.ui.tableTab.TableTab;

import java.awt.Component;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VTopPane extends JTabbedPane
{

   private static Log _logger = LogFactory.getLog(VTopPane.class);
   private static final long serialVersionUID = 1L;

   private FileWriter _output                 = null;
   /**
    * Upper bound on snapshots written in one batch session; zero or less means no limit, and the
    * count field below tracks calls made since the session began.
    */
   private int        _maxSnapshotNumForBatch = 0;
   private int        _snapshotCountForBatch  = 0;
   /**
    * The first visible table tab found when the batch session started, used as the only counter
    * source when other tabs are excluded.
    */
   private VTopTab    _vtopTab                = null;
   private boolean    _excludeUnselectedCounters     = false;
   private boolean    _excludeNewObjs         = false;
   private boolean    _excludeOtherTabs       = false;
   /**
    * Cached list of VTopTab components, filled on first use by getVisibleTab or
    * getExportableCounters and not rebuilt afterwards, so tabs added later are not seen by batch
    * export.
    */
   private List<VTopTab> _vtopTabs                    = null;
   /**
    * Counters exported in the current batch session; fixed at session start when new objects are
    * excluded, otherwise rebuilt for every snapshot.
    */
   List<CounterInstance> _counterList                 = null;
   
   /* first, set up basic info about the tabs */
   private static ArrayList<TabInfo> _tabInfos = new ArrayList<TabInfo>();
   
   /**
    * Returns a new array, but its TabInfo elements are the same shared objects held in the static
    * list.
    */
   public static TabInfo[] getTabInfos() {
      return _tabInfos.toArray(new TabInfo[_tabInfos.size()]);
   }
   
   static {
      // Registration order here is the order in which the tabs appear in every pane.
      _tabInfos.add(new TabInfo(ChartTab.class, ChartTab.getTabName(), true));
      _tabInfos.add(new TabInfo(CpuTab.class, CpuTab.getTabName(), true));
      _tabInfos.add(new TabInfo(MemoryTab.class, MemoryTab.getTabName(), true));
      _tabInfos.add(new TabInfo(NetworkTab.class, NetworkTab.getTabName(), true));
      _tabInfos.add(new TabInfo(DiskDevicePartitionTab.class, DiskDevicePartitionTab.getTabName(), true));
      _tabInfos.add(new TabInfo(DiskDevicePathTab.class, DiskDevicePathTab.getTabName(), true));
      _tabInfos.add(new TabInfo(DiskDeviceWorldTab.class, DiskDeviceWorldTab.getTabName(), true));
      _tabInfos.add(new TabInfo(DiskAdapterTab.class, DiskAdapterTab.getTabName(), true));
      _tabInfos.add(new TabInfo(DiskVscsiTab.class, DiskVscsiTab.getTabName(), true));
      _tabInfos.add(new TabInfo(InterruptTab.class, InterruptTab.getTabName(), true));
      _tabInfos.add(new TabInfo(PowerTab.class, PowerTab.getTabName(), true));
   }
   
   protected DataFetcher _dataFetcher = null; 
   
   public VTopPane(DataFetcher fetcher) throws VTopException
   {
      _dataFetcher = fetcher;
      if (_dataFetcher == null) {
         throw new VTopException("Datafether should not be null for VTopPane");
      }
      // The pane takes its component name from the fetcher.
      setName(_dataFetcher.getName());
      
      // Only tabs still marked visible are created, so a tab that failed to instantiate in an
      // earlier pane has been hidden in the shared static TabInfo and is skipped here too.
      for (TabInfo tabInfo : _tabInfos) {
         if (tabInfo.tabVisible) {
            addTab(tabInfo);
         }
      }
      
      Utilities.updateTransparency(this);
   }

   public DataFetcher getDataFetcher() {
      return _dataFetcher;
   }
   
   /* this is a utility for loading new tab classes into the code.
    * 
    */
   protected VTopTab instantiate(TabInfo tabInfo) {
      try {
         // Each registered class needs a public constructor taking exactly one DataFetcher,
         // because getConstructor finds only public constructors.
         Constructor<?> con = tabInfo.tabClass.getConstructor(DataFetcher.class);
         return (VTopTab)con.newInstance(getDataFetcher());
      } catch (Exception ex) {
         // Any reflection failure, including an exception thrown by the tab constructor, is logged
         // and becomes a null result rather than aborting pane construction.
         _logger.error("Cannot instantiate Tab: " + tabInfo.name, ex);
         return null;
      } 
   }
   
   protected synchronized void addTab(TabInfo tabInfo) {
      VTopTab tab = instantiate(tabInfo);
      if (tab != null) {
         addTab(tabInfo.name, tab);
      } else {
         // TabInfo objects are static and shared, so this hides the tab for every VTopPane built
         // afterwards, not just this one.
         tabInfo.tabVisible = false;
      }
   }
   
   /* return a list of the VTop tabs, note, not all tabs extend VTopTab.*/
   protected synchronized List<VTopTab> getTabs() {
      ArrayList<VTopTab> list = new ArrayList<VTopTab>();
      // Walks components by tab index, so the list follows tab order and skips components that are
      // not VTopTabs.
      int n = this.getTabCount();
      for (int i=0; i < n; i++) {
         Component c = this.getComponentAt(i);
         if (c instanceof VTopTab) {
            list.add((VTopTab)c);
         }
      }
      return list;
   }
   
   public void refreshData(SnapshotReader snapshot)
   {
      // Only the selected tab is refreshed, so other tabs receive no snapshot on this call, while
      // the batch file still receives every snapshot.
      Component component = getSelectedComponent();
      if (component instanceof VTopTab) {
         ((VTopTab)component).refreshData(snapshot);
      }
      appendDataInBatchFile(snapshot);
   }
   
   /**
    * Registration record for one tab class; tabVisible is mutable and is cleared when the class
    * cannot be instantiated.
    */
   protected static class TabInfo {
      Class<? extends VTopTab> tabClass;
      String name;
      boolean tabVisible;
      TabInfo (Class<? extends VTopTab> tabClass, String name, boolean tabVisible) {
         this.tabClass = tabClass;
         this.name = name;
         this.tabVisible = tabVisible;
      }
      
      Class<? extends VTopTab> getTabClass() {
         return tabClass;
      }
   }

   public void startSaveBatchFile(FileWriter fileWriter, boolean excludeUnselectedCounters, boolean excludeNewObjs,
            boolean excludeOtherTabs, int maxSnapshotNum)
   {
      RepositoryReader repo = getDataFetcher().getRepository();
      // Without a writer or a repository the call returns at once, and any earlier batch session
      // stays open.
      if (fileWriter == null || repo == null) {
         return;
      }
      // Closes the writer of any previous session before replacing it, so each pane has at most
      // one active batch session.
      stopSaveBatchFile();
      _output = fileWriter;
      _excludeUnselectedCounters = excludeUnselectedCounters;
      _excludeNewObjs = excludeNewObjs;
      _excludeOtherTabs = excludeOtherTabs;
      _maxSnapshotNumForBatch = maxSnapshotNum;
      _snapshotCountForBatch = 0;
      
      String data = null;
      SnapshotReader snapshot = repo.getLastSnapshot();
      
      // Captured once here, so switching tabs during the session does not change which tab
      // supplies counters.
      _vtopTab = getVisibleTab();
      // With neither filter on, every exportable counter of the latest snapshot is used; otherwise
      // the list is gathered from the tabs.
      if (_excludeUnselectedCounters == false && _excludeOtherTabs == false)
      {
         _counterList = new ArrayList<CounterInstance>(repo.getLastSnapshot().getExportableCounters());
      }
      else
      {
         _counterList = getExportableCounters(snapshot, _excludeUnselectedCounters, _excludeOtherTabs);
      }
      // With new objects excluded, the header is written once here and the counter list stays
      // fixed for the whole file. Otherwise the header is written per snapshot in
      // appendDataInBatchFile.
      if (excludeNewObjs == true) {
         data = SnapshotCsvExporter.getInstance().exportTitle(snapshot, repo.getDatasource(), _counterList);
      } else {
         data = "";
      }
      // A failed write logs the message and closes the session, so later snapshots are not
      // appended.
      try {
         _output.write(data);
      } catch(Exception e) {
         _logger.error(e.getMessage());
         stopSaveBatchFile();
      }
   }
   
   private void appendDataInBatchFile(SnapshotReader snapshot) {
      if (_output == null) {
         return;
      }
      // The post-increment caps output at exactly max snapshots: with max 3, counts 0, 1 and 2
      // pass, and the fourth call sees 3 and returns.
      if (_maxSnapshotNumForBatch > 0) {
         if (_snapshotCountForBatch ++ >= _maxSnapshotNumForBatch) {
            return;
         }
      }
      RepositoryReader repo = getDataFetcher().getRepository();
      String data = null;
      // When new objects are allowed, the counter list and a fresh header are produced for every
      // snapshot, so each snapshot's data is preceded by its own header.
      if (_excludeNewObjs == false) {
         if (_excludeUnselectedCounters == false && _excludeOtherTabs == false )
         {
            _counterList = new ArrayList<CounterInstance>(repo.getLastSnapshot().getExportableCounters());
         }
         else
         {
            _counterList = getExportableCounters(snapshot, _excludeUnselectedCounters, _excludeOtherTabs);
         }
         data = SnapshotCsvExporter.getInstance().exportTitle(snapshot, repo.getDatasource(), _counterList);
         try {
            _output.write(data);
         } catch(Exception e) {
            _logger.error(e.getMessage());
            stopSaveBatchFile();
         }
      }
      // Data columns follow _counterList, which matches the header most recently written.
      data = SnapshotCsvExporter.getInstance().exportData(snapshot, _counterList);
      try {
         _output.write(data);
      } catch(Exception e) {
         _logger.error(e.getMessage());
         stopSaveBatchFile();
      }
   }

   public void stopSaveBatchFile()
   {
      try {
         // Clearing _output is what ends the session, because appendDataInBatchFile returns early
         // while it is null.
         if (_output != null) {
            _output.close();
            _output = null;
         }
      } catch(Exception e) {
         _logger.error(e.getMessage());
      }
   }
   
   /**
    * JTabbedPane hides the components of unselected tabs, so the first visible TableTab in tab
    * order is normally the selected one; null is returned when no TableTab is visible.
    */
   private VTopTab getVisibleTab() {
      if (_vtopTabs == null) {
         _vtopTabs = getTabs();
      }
      for (VTopTab tab : _vtopTabs) {
         if ((tab instanceof TableTab) && ((TableTab) tab).isVisible()) {
            return tab;
         }
      }
      return null;
   }
   
   /**
    * Gathers each chosen tab's exportable table counters plus the counters it exposes from its
    * summary; with excludeOtherTabs set but no visible table tab, it falls back to every table
    * tab.
    */
   private List<CounterInstance> getExportableCounters (SnapshotReader snapshot, boolean excludeUnselectColumns, boolean excludeOtherTabs) {
      List<CounterInstance> counterList = new ArrayList<CounterInstance>();
      if (excludeOtherTabs == true && _vtopTab != null) {
         // The cast holds because getVisibleTab only returns TableTab instances.
         counterList.addAll(((TableTab) _vtopTab).getExportableCounters(snapshot, excludeUnselectColumns));
         counterList.addAll(((TableTab) _vtopTab).getExposedCounterInstancesFrmSummary(snapshot) );
      } else { //export all counters of all tabs
         if (_vtopTabs == null) {
            _vtopTabs = getTabs();
         }
         for (VTopTab tab : _vtopTabs)  {
            if (tab instanceof TableTab ) {
               counterList .addAll( ((TableTab)tab).getExportableCounters(snapshot, excludeUnselectColumns));
               counterList.addAll(((TableTab) tab).getExposedCounterInstancesFrmSummary(snapshot) );
            }
         }
      }
      return counterList;
   }
}
