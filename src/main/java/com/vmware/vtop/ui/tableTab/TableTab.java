/*
 * Builds a tab that shows one kind of performance object as a sortable tree table, with an HTML
 * summary pane above it and a filter panel over the table. Subclasses supply the counter column
 * names, the row model, the summary model, the sort column, and the names of the parent object
 * type and an optional child type. buildTree turns a snapshot into a two-level tree of parent
 * objects and their related child objects, and each node carries the highest alert severity for
 * each of its counters. refreshData hands each new snapshot to a SwingWorker, which rebuilds the
 * summary and the tree off the event thread and then, on the event thread, swaps in the new root
 * and reopens the rows that were open before.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.pdt.alert.Severity;
import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.alert.Alert;
import com.vmware.vtop.alert.PerfObjectAlertSnapshotReader;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.VTopTab;
import com.vmware.vtop.ui.common.JMultiLineToolTip;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.filter.FilterPanel;
import com.vmware.vtop.ui.summaryPane.DefaultSummaryPaneModel;
import com.vmware.vtop.ui.summaryPane.HTMLPane;
import com.vmware.vtop.ui.treetable.HideShowColumnModel;
import com.vmware.vtop.ui.treetable.UITreeNode;
import com.vmware.vtop.ui.treetable.VTopTreeRenderProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingWorker;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.DefaultOutlineCellRenderer;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;
import org.netbeans.swing.outline.RowModel;

public abstract class TableTab extends VTopTab {
   private static Log _logger = LogFactory.getLog(TableTab.class);

   /**
    * Built once by the constructor. Later refreshes build new roots without replacing this field,
    * and updateRoot only checks it for null.
    */
   protected UITreeNode _root = null;

   /**
    * Starts with no root. The constructor sets the first tree, and each refresh swaps in a new one
    * through invokeLater.
    */
   private final DefaultTreeModel _treeMdl = new DefaultTreeModel(null);

   private RowModel _rowModel = null;

   private OutlineModel _outlineMdl = null;

   private Outline _outline = null;

   // Changed by the expansion listener on the event thread and read by the refresh worker.
   private Set<String> _expandedNodeNames = Collections.synchronizedSet(new HashSet<String>());

   private HTMLPane _topTextArea = null;

   /**
    * Column tooltips, indexed like _allCounterNamelist. The constructor's renderer loop reads this
    * array, so it has to be filled before that loop runs; getColumnClasses fills it.
    */
   protected String[] _toolTipStr;
   
   protected String[] _allCounterNamelist = null;
   
   protected String[] _displayCounterNamelist =null;
   /**
    * The column the outline sorts by at start-up, in the outline's numbering, where getColumnNum
    * gives counter columns from 1.
    */
   protected abstract int getSortColumnNum(); 

   protected abstract DefaultSummaryPaneModel getSummaryPaneModel();

   protected abstract String[] getAllCounterNamelist();
   
   protected abstract String[] getDisplayCounterNamelist() ;
   
   

   protected abstract RowModel getTreeTableRowModel();

   protected abstract String getParentPerfObjectTypeName();

   // Tabs that show child objects under each parent override this.
   protected String getChildPerfObjectTypeName(){
      return null;
   }
   
   /**
    * Looks the parent type up by name in the current _snapshot's type manager, so _snapshot must
    * be set before any caller runs.
    */
   protected PerfObjectType getDefaultPerfObjectType(){
     return _snapshot.getObjectManagerReader().getType(getParentPerfObjectTypeName());
   }
   
   /**
    * Null when the tab names no child type.
    */
   protected PerfObjectType getChildPerfObjectType(){
        PerfObjectType type = null;
       if(getChildPerfObjectTypeName() !=  null){ 
         type =  _snapshot.getObjectManagerReader().getType(getChildPerfObjectTypeName());
       }
        return type;
    }
   protected SnapshotReader _snapshot;

   /**
    * The last worker that refreshData started; a new refresh starts only once this worker is done.
    */
   private SwingWorker<?, ?> prevSW;

   /**
    * Construction order matters. The snapshot is taken before anything reads the object types. The
    * tree and the row model are built before the outline. The outline exists before the hide/show
    * model, the expansion listener and the filter panel are attached to it.
    */
   public TableTab(DataFetcher fetcher) {
      super(fetcher);
      _allCounterNamelist = getAllCounterNamelist();
      _displayCounterNamelist = getDisplayCounterNamelist();
      _snapshot = fetcher.getLatestSnapshot();
      setLayout(new BorderLayout());

      //
      // the summary panel
      //
      DefaultSummaryPaneModel summaryPaneModel = getSummaryPaneModel();

      summaryPaneModel.setSnapshot(_snapshot);
      _topTextArea = new HTMLPane(summaryPaneModel);
      _topTextArea.updateText(_snapshot);

      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      JScrollPane topScrollPane = new JScrollPane();
      _topTextArea.setBorder(BorderFactory.createTitledBorder("Summary"));
      topScrollPane.setViewportView(_topTextArea);
      add(_topTextArea, BorderLayout.NORTH);
      initBuildSummaryPaneData(_snapshot);
      
      //
      // Create Tree Model.
      //
      initBuildTree(_snapshot);
      // buildTree never returns null, so _root is set here and updateRoot sees a non-null root on
      // every later refresh.
      _logger.debug(" the root is " + _root.toString());
      _treeMdl.setRoot(_root);
      _rowModel = getTreeTableRowModel();
      // The last two arguments ask for the large-model variant and give the tree column an empty
      // header.
      _outlineMdl = DefaultOutlineModel.createOutlineModel(_treeMdl, _rowModel, true, "");
      _logger.debug(" created tree model  ");

      //
      // create an outline
      //
      _outline = new Outline() {
         public JToolTip createToolTip() {
            // multi-line tooltip with a fixed width
            JMultiLineToolTip t = new JMultiLineToolTip();
            t.setFixedWidth(200);

            return t;
         }
      };
      _outline.setRootVisible(false);
      _logger.debug(" before set model  ");
      _outline.setModel(_outlineMdl);
      _logger.debug(" before creating column tool tip  ");
      // Starts sorted descending on the subclass's column, as the first sort rank.
      _outline.setColumnSorted(getSortColumnNum(), false, 1);
      ETableColumnModel mod = (ETableColumnModel) _outline.getColumnModel();
      PerfObjectTypeManagerReader typeMgr = VTopMain.getInstance().getObjectTypeManager();

      // Counter columns start at outline column 1 because column 0 is the tree. Each column gets
      // its own renderer so that each can carry its own tooltip.
      for (int j = 0; j < _toolTipStr.length; j++) {
         DecimalFormatRenderer renderer = new DecimalFormatRenderer();
         renderer.setToolTipText(typeMgr.getCounterDescription(_toolTipStr[j], null));
         mod.getColumn(j + 1).setCellRenderer(renderer);
      }

      _outline.setRenderDataProvider(new VTopTreeRenderProvider());
      _hscolmodel = new HideShowColumnModel(_outline, getAllCounterNamelist(),
            getDisplayCounterNamelist());
      _hscolmodel.setHideColumns();


      _logger.debug(" before getting TreePathSupport  ");
      // Keeps _expandedNodeNames in step with the rows the user opens and closes. A refresh builds
      // new node objects, so it reopens rows by name.
      _outline.getOutlineModel().getTreePathSupport().addTreeExpansionListener(
            new TreeExpansionListener() {
               public synchronized void treeCollapsed(TreeExpansionEvent event) {
                  TreePath treePath = event.getPath();
                  String nodeName = ((UITreeNode) treePath.getLastPathComponent()).toString();

                  // Nodes are matched by their toString text, so two nodes with the same text
                  // share one entry, and collapsing either one removes it for both.
                  if (_expandedNodeNames.contains(nodeName)) {
                     _expandedNodeNames.remove(nodeName);
                  }
               }

               public synchronized void treeExpanded(TreeExpansionEvent event) {
                  TreePath treePath = event.getPath();
                  String nodeName = ((UITreeNode) treePath.getLastPathComponent()).toString();

                  if (!_expandedNodeNames.contains(nodeName)) {
                     _expandedNodeNames.add(nodeName);
                  }
               }
            });
      JScrollPane centerScrollPane = new JScrollPane();
      centerScrollPane.setViewportView(_outline);
      _logger.debug(" after setViewportView  ");
      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new BorderLayout());

      centerPanel.add(centerScrollPane, BorderLayout.CENTER);
      

      // The filter panel gets the full counter list and works on the same outline as the table.
      FilterPanel filterPanel = new FilterPanel(getAllCounterNamelist(), _outline);
      centerPanel.add(filterPanel, BorderLayout.NORTH);
      add(centerPanel,BorderLayout.CENTER);
   }

   /**
    * For example, if a second snapshot arrives while the first refresh is still building, the
    * second snapshot is skipped. The tab keeps showing the first until a refresh arrives after
    * that worker is done.
    */
   public void refreshData(SnapshotReader snapshot) {
      SwingWorker<Boolean, Void> sw = newSwingWorker();
      // A refresh that arrives while the previous worker is still running is dropped, not queued.
      // _snapshot is replaced only when a worker starts, so a running worker reads one snapshot
      // throughout.
      if ((prevSW == null || prevSW.isDone()) && sw.getState() == SwingWorker.StateValue.PENDING) {
         _snapshot = snapshot;
         prevSW = sw;
         sw.execute();
      }
   }

   public SwingWorker<Boolean, Void> newSwingWorker() {
      SwingWorker<Boolean, Void> sw = new SwingWorker<Boolean, Void>() {
         // Runs off the event thread. The summary text and the new tree are built from _snapshot
         // here, and only the model change is posted to the event thread.
         public Boolean doInBackground() {
            _logger.info("Start to refresh Data in summaryPane");
            _topTextArea.updateText(_snapshot);
            _logger.info("before updatRoot()");
            final UITreeNode newRoot = updateRoot(_snapshot);
            
            // The root is posted rather than set directly because Swing models must change on the
            // event thread. The expand requests that setExpandPath posts below are queued after
            // this one, so they run against the new root.
            EventQueue.invokeLater(new Runnable() {
               public void run() {
                  _treeMdl.setRoot(newRoot);	   
               }
            });
            setExpandPath(_expandedNodeNames, newRoot);
            return true;
         }

         // get rethrows any exception from doInBackground wrapped in an ExecutionException; that
         // exception is printed, and an interruption is ignored.
         protected void done() {
            try {
               get();
            } catch (InterruptedException ex) {
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
      };

      return sw;
   }

   /**
    * Rebuilds from the snapshot already held instead of a new one. Like any other refresh, it is
    * dropped while a worker is still running.
    */
   public void refresh() {
      refreshData(_snapshot);
   }

   /**
    * Returns null only while no initial tree exists. Otherwise it builds a complete new tree and
    * leaves _root unchanged.
    */
   public UITreeNode updateRoot(SnapshotReader snapshot) {
      if (_root == null) {
         return null;
      } else {
         return buildTree(snapshot);
      }
   }

   private void initBuildTree(SnapshotReader snapshot) {
	  
      _root = buildTree(snapshot);
   }
   
   /**
    * Checks only the root's direct children, which covers every expandable row because buildTree
    * nests objects just one level deep. Each match is expanded through invokeLater because this
    * runs on the worker thread.
    */
   private void setExpandPath(Set<String> expandedNodeNames, UITreeNode root) {
      _logger.debug("expandedNodeNames=" + expandedNodeNames.toString());

      if (root.getChildCount() > 0) {
         for (Enumeration<?> e = root.children(); e.hasMoreElements();) {
        	UITreeNode node = (UITreeNode)e.nextElement();
            if (expandedNodeNames.contains(node.toString())) {
               final TreePath treePath = new TreePath(node.getPath());
               EventQueue.invokeLater(new Runnable() {
	                public void run() {
	                    _outline.expandPath(treePath);
	                 }
	              });
            }
         }
      }
   }
   
 

   /**
    * Reads the list from the global configuration once and caches it in _allCounterNamelist; later
    * calls return the cache whatever option name they pass.
    */
   protected String[] getAllCounterNamelistFrm(String optionName) {
      if (this._allCounterNamelist == null) {
         VTopConfig config = VTopMain.getInstance().getGlobalConfiguration();
         _allCounterNamelist = config.getCounterNameList(optionName);
      }
      return this._allCounterNamelist;
   }

   protected String[] getDisplayCounterNamelistFrm(String optionName) {
      if (this._displayCounterNamelist == null) {
         VTopConfig config = VTopMain.getInstance().getGlobalConfiguration();
         // The display list is stored under the option name with "Display" in front, so "Foo"
         // reads "DisplayFoo". It is cached in the same way as the full list.
         _displayCounterNamelist = config.getCounterNameList("Display" + optionName);
      }
      return this._displayCounterNamelist;
   }

   /**
    * The column classes of _allCounterNamelist for the row model; also fills _toolTipStr with the
    * counter descriptions. A name no counter has gets Object and the name as its tooltip.
    */
   protected Class<?>[] getColumnClasses() {
      Class<?>[] columnClasses = new Class<?>[_allCounterNamelist.length];
      _toolTipStr = new String[_allCounterNamelist.length];
      for (int i = 0; i < _allCounterNamelist.length; i++) {
         PerfCounter counter = getColumnCounter(_allCounterNamelist[i]);
         if (counter == null) {
            _logger.info("null counter name = " + _allCounterNamelist[i]);
            columnClasses[i] = Object.class;
            _toolTipStr[i] = _allCounterNamelist[i];
         } else {
            columnClasses[i] = counter.getDerivedDataType();
            _toolTipStr[i] = counter.getDescription();
         }
      }
      return columnClasses;
   }

   /**
    * The counter a column shows: by display name on the tab's type, else on its parent type
    * (the memory tab reads the group columns from the parent group).
    */
   protected PerfCounter getColumnCounter(String counterName) {
      PerfObjectType type = getDefaultPerfObjectType();
      PerfCounter counter = type.getCounterByDisplayName(counterName);
      if (counter == null && type.getParentObjectType() != null) {
         counter = type.getParentObjectType().getCounterByDisplayName(counterName);
      }
      return counter;
   }

   /**
    * The outline column of a counter name (column 0 is the tree); 0 when the list lacks it.
    */
   protected int getColumnNum(String counterName) {
      // With the list {a, b}, "b" gives 1 + 1 = 2 and "c" gives -1 + 1 = 0.
      return Arrays.asList(getAllCounterNamelist()).indexOf(counterName) + 1;
   }

   /**
    * Maps the display name of each counter of the object to the severity of its highest alert
    * among the given cids. Counters without an alert are left out, and the map is empty when there
    * is no alert manager or no alerts for the object. DecimalFormatRenderer compares these
    * display-name keys with column names.
    */
   protected HashMap<String, Severity> getAlertList(int oid, Set<Integer> cids) {
      HashMap<String, Severity> ret = new HashMap<String, Severity>();
      PerfObject obj = _snapshot.getPerfObjectSnapshotReader(oid).getPerfObject();
      if (_snapshot != null && _snapshot.getAlertManager() != null) {
         PerfObjectAlertSnapshotReader perfObjectAlertSnapshotReader = _snapshot.getAlertManager()
               .getAlertsForObject(oid);
         if (perfObjectAlertSnapshotReader != null) {
            for (Integer cidInteger : cids) {
               Alert alert = perfObjectAlertSnapshotReader.getHighestAlert(cidInteger);
               if (alert != null) {
                  Severity highestSeverity = alert.getSeverity();
                  String counterName = obj.getType().getCounter(cidInteger.intValue())
                        .getDisplayName();
                  ret.put(counterName, highestSeverity);
               }
            }
         }
      }
      return ret;
   }

   

   protected HideShowColumnModel _hscolmodel;

   /**
    * Builds a fresh tree under an empty root: one node for each object of the parent type in the
    * snapshot and, when a child type is set, one node under it for each related object of that
    * type. Every node gets an alert map that is never null, which the renderer depends on.
    */
   protected UITreeNode buildTree(SnapshotReader snapshot) {
      HashMap<String, Severity> alertList = null;
      UITreeNode newroot = new UITreeNode();
      
      UITreeNode childNode;
      PerfObjectType childPerfObjectType = null;
      PerfObjectType perfObjectType = getDefaultPerfObjectType();
      if(getChildPerfObjectTypeName() != null){
        childPerfObjectType = getChildPerfObjectType();
      }
      Collection<PerfObjectSnapshotReader> serviceGroupReaders = snapshot.getPerfObjectSnapshotOfType(perfObjectType);
      for (PerfObjectSnapshotReader serviceGroup : serviceGroupReaders) {
        // add the parent node with its alerts
        UITreeNode	serviceGroupNode = new UITreeNode(serviceGroup);
          serviceGroupNode.setPerfObjectType(perfObjectType);
          alertList = getAlertList(serviceGroup.getPerfObject().getOid(), serviceGroup
              .getAllCids());
          serviceGroupNode.setAlertList(alertList);
          newroot.add(serviceGroupNode);
          if(childPerfObjectType!=null){
             
          Collection<PerfObjectSnapshotReader>  childObjects = serviceGroup.getRelatedObjects(childPerfObjectType);
          for(PerfObjectSnapshotReader childObject:childObjects){   
            childNode = new UITreeNode(childObject);
            childNode.setPerfObjectType(childPerfObjectType);
            alertList = getAlertList(childObject.getPerfObject().getOid(), childObject
                .getAllCids());
            childNode.setAlertList(alertList);
            serviceGroupNode.add(childNode);
          }
          }
        }

      return newroot;
   }

   /**
    * Returns the cids of the visible columns whose counter is found on the given type by display
    * name and has a non-blank export category and export name. The list is empty for a null type,
    * and unlike getColumnCounter this does not search the parent type.
    */
   protected ArrayList<Integer> getCurrentCidListForBatch(PerfObjectType type) {
            ArrayList<Integer> cidList = new ArrayList<Integer>();
            ArrayList<String> namelist = _hscolmodel.getVisibleColumnNameList();
            if(type!=null){
              for(String name : namelist)
                {
                  PerfCounter counter = type.getCounterByDisplayName(name);
                  if(counter != null 
                      && counter.getExportCategory() != null 
                      && !counter.getExportCategory().trim().equals("") 
                      && counter.getExportName() !=null 
                      && !counter.getExportName().trim().equals("")){
                    cidList.add(counter.getCid());
                  }
                }
          
         
     }
     return cidList;
   }
   
   /**
    * Returns every counter of the type whose two export fields are both non-null, whatever the
    * visible columns are. Unlike getCurrentCidListForBatch, this keeps blank values.
    */
   protected ArrayList<Integer> getCidListForBatch(PerfObjectType type) {
      ArrayList<Integer> cidList = new ArrayList<Integer>();
      if (type == null) {
         return cidList;
      }
      Collection<PerfCounter> counters = type.getCounters();
      Iterator<PerfCounter> it = counters.iterator();
      PerfCounter pc = null;
      while (it.hasNext()) {
         pc = it.next();
         if (pc.getExportCategory() != null && pc.getExportName() != null) {
            cidList.add(pc.getCid());
         }
      }
      return cidList;
   }

   /**
    * True when any visible column name starts with the prefix; the loop keeps going after a match,
    * but the result is the same.
    */
   protected boolean hasCounterNamePrefixForInterruptTabPowerTabInUI(String prefix) {
      ArrayList<String> namelist = _hscolmodel.getVisibleColumnNameList();
      boolean ret = false;
      for(String name :namelist){
         if(name.startsWith(prefix)){
            ret = true;
         }
      }
      return ret;
   }
   
   /**
    * Pairs every object of the parent type, and then of the child type, with the cids picked for
    * that type: the visible ones when excludeUnselected is true, and all exportable ones
    * otherwise. For example, two parent objects and three cids give six instances. The TreeSet
    * drops repeated pairs.
    */
   public Set<CounterInstance> getExportableCounters(SnapshotReader snapshot,
         boolean excludeUnselected) {
      TreeSet<CounterInstance> counters = new TreeSet<CounterInstance>();
      List<Integer> cidList = excludeUnselected ? getCurrentCidListForBatch(getDefaultPerfObjectType())
            : getCidListForBatch(getDefaultPerfObjectType());
      Collection<PerfObjectSnapshotReader> serviceGroupReaders = snapshot
            .getPerfObjectSnapshotOfType(getDefaultPerfObjectType());
      int oid = 0;
      for (PerfObjectSnapshotReader serviceGroup : serviceGroupReaders) {
         oid = serviceGroup.getPerfObject().getOid();
         for (Integer cid : cidList) {
            counters.add(new CounterInstance(oid, cid));
            

         }
      }
      PerfObjectType childType = getChildPerfObjectType();
      if(childType !=null){
        cidList = excludeUnselected ? getCurrentCidListForBatch(childType) : getCidListForBatch(childType);     
        // Child objects are taken from the whole snapshot by type, not through each parent's
        // related objects as buildTree does.
        Collection<PerfObjectSnapshotReader>  childReaders = snapshot.getPerfObjectSnapshotOfType(childType);
        for(PerfObjectSnapshotReader childReader : childReaders){
           oid = childReader.getPerfObject().getOid();
           for(Integer cid : cidList){
             counters.add(new CounterInstance(oid, cid));
           }
        }
        
      }
      return counters;
   }
   
   /**
    * Delegates to the summary pane, so the result covers the counters the summary shows, not those
    * in the table.
    */
   public Set<CounterInstance> getExposedCounterInstancesFrmSummary(SnapshotReader snapshot) {
      return this._topTextArea.getExposedCounterInstancesFromSummary(snapshot);
   }
   
   /**
    * Renders each counter column. Numbers are right-aligned, Double and Float values are shown
    * with two decimals, and the text is colored by the row's alert severity for that column.
    */
   class DecimalFormatRenderer extends DefaultOutlineCellRenderer {
      /**
       * The "#.00" pattern gives two decimals and no forced integer digit, so 3.14159 shows as
       * "3.14" and 0.5 as ".50".
       */
      private final DecimalFormat formatter = new DecimalFormat("#.00");

      public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
         // First format the cell value as required

         if (value instanceof Double || value instanceof Float || value instanceof Integer
               || value instanceof Long) {
            this.setHorizontalAlignment(RIGHT);
         }
         if (value instanceof Double || value instanceof Float) {

            value = formatter.format(value);
         }

         // Column 0 of the outline holds the row's tree node, which carries the alert map that
         // buildTree attached.
         UITreeNode node = (UITreeNode) _outline.getValueAt(row, 0);
         String colName = _outline.getColumnName(column);
         HashMap<String, Severity> alertList = node.getAlertList();

         Color alertColor = null;
         // The column header text is the lookup key, so it must equal the counter display name
         // used in getAlertList. CRITICAL shows red, WARN orange and INFO blue; any other severity
         // keeps the default color.
         if (alertList.size() > 0 && alertList.get(colName) != null) {
               Severity severity = alertList.get(colName);
               switch (severity) {
               case CRITICAL:
                  alertColor = Color.red;
                  break;
               case WARN:
                  alertColor = Color.orange;
                  break;
               case INFO:
                  alertColor = Color.blue;
                  break;
               default:
                  break;
               }
         }
         // Selected rows keep the table's normal background and foreground
         // colors; the super class renderer does the rest.
         if (isSelected) {
            table.setSelectionBackground(table.getBackground());
            table.setSelectionForeground(table.getForeground());
         }
         // One renderer instance paints every cell of its column, and the super class renderer
         // resets its colors on each call; so the alert color is set on the component it returns.
         Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
               column);
         if (alertColor != null) {
            c.setForeground(alertColor);
         }
         return c;
      }
   }
   
    private void initBuildSummaryPaneData(SnapshotReader snapshot) {
      return;
   }
}
