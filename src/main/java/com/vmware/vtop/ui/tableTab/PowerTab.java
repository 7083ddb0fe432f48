/*
 * Builds the power tab: a tree table with one row per LCPU. Its columns come from the
 * "PowerCounterNameList" names, with the "%C", "%P" and "%T" placeholders replaced by one column
 * per C-, P- and T-state related to the first LCPU. The state counts are read from the latest
 * snapshot and shared by the name lists, the tree builder and the child alert lookups. The row
 * model maps each expanded column back to its state type's counter by the two-character prefix.
 * buildTree files each state's highest alert severity into its LCPU row under that same column
 * name.
 */
package com.vmware.vtop.ui.tableTab;

import com.vmware.pdt.alert.Severity;
import com.vmware.vtop.alert.Alert;
import com.vmware.vtop.alert.PerfObjectAlertSnapshotReader;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.summaryPane.PowerSummaryPaneModel;
import com.vmware.vtop.ui.treetable.PowerTreeTableRowModel;
import com.vmware.vtop.ui.treetable.UITreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.netbeans.swing.outline.RowModel;

public class PowerTab extends TableTab{
   protected static Log _logger = LogFactory.getLog(PowerTab.class);
   /**
    * Static, so the initial sort column index 1 is shared by every PowerTab instance.
    */
   private static int _sortColumnNum = 1;
   //for child node %P,%C, %T counters creation
   private PerfObjectType _cStateType = null;
   private PerfObjectType _pStateType = null;
   private PerfObjectType _tStateType = null;
   
   //counter number of %Cx,%Px,%Tx
   private int _NumOfCState = 0;
   private int _NumOfPState = 0;
   private int _NumOfTState = 0;
            
   public PowerTab(DataFetcher dataFetcher) {
      super(dataFetcher);
   }

   public static String getTabName() {
      return Resources.getText("Power");
   }

   /**
    * Takes the count of stateName objects related to the first LCPU in the latest snapshot as the
    * count for every LCPU; returns 0 when the snapshot has no type of that name.
    */
   private int getNumOfState(String stateName){
      SnapshotReader reader = _dataFetcher.getLatestSnapshot();
      PerfObjectType lcpuType = reader.getObjectManagerReader().getType("LCPU");
      Collection<PerfObjectSnapshotReader> lcpucollection = reader.getPerfObjectSnapshotOfType(lcpuType);
      // At least one LCPU must exist, since next() on an empty collection throws
      // NoSuchElementException.
      Iterator<PerfObjectSnapshotReader> lcpuIt = lcpucollection.iterator();

      //assume all lcpus have same number of nodes, so just take the first object to get them.
      PerfObjectSnapshotReader lcpu0PerfObjectReader = lcpuIt.next();

      PerfObjectType stateType = reader.getObjectManagerReader().getType(stateName);
      Collection<PerfObjectSnapshotReader> stateCollection = null;
      if (stateType != null) {
         stateCollection = lcpu0PerfObjectReader.getRelatedObjects(stateType);
      }
      return stateCollection == null ? 0 : stateCollection.size();
   }

   //init table Counter Name lists
   private String[] addStateToNamelist(String[] initList) {

      // The counts are filled only while all three are still 0, so a host with no C-, P- or
      // T-states at all repeats the three lookups on every call.
      if(_NumOfCState == 0 && _NumOfPState == 0 && _NumOfTState == 0){
         _NumOfCState = getNumOfState("CState");
         _NumOfPState = getNumOfState("PState");
         _NumOfTState = getNumOfState("TState");
      }
      ArrayList<String> tmp = new ArrayList<String>();    
      // Example: with 3 C-states and 2 P-states, ["%USED", "%C", "%P"] becomes ["%USED", "%C0",
      // "%C1", "%C2", "%P0", "%P1"]; expanded names are appended at the end, not placed where the
      // placeholder stood.
      Collections.addAll(tmp, initList);              

      if (tmp.contains("%C")){
         // remove(Object) drops only the first "%C"; with a state count of 0 the placeholder just
         // disappears and no columns are added.
         tmp.remove("%C");       
         for (int i = 0; i < _NumOfCState; i++) {
            tmp.add(tmp.size(), "%C" + i);
         }
      }

      if (tmp.contains("%P")) {
         tmp.remove("%P");
         for (int i = 0; i < _NumOfPState; i++) {
            tmp.add(tmp.size(), "%P" + i);
         }
      }

      if (tmp.contains("%T")) {
         tmp.remove("%T");
         for (int i = 0; i < _NumOfTState; i++) {
            tmp.add(tmp.size(), "%T" + i);
         }
      }
      
      return tmp.toArray(new String[tmp.size()]);
   }
   
   /**
    * Built once and cached in the inherited field; getTreeTableRowModel reads that field directly,
    * so this must run before the row model is created.
    */
   protected String[] getAllCounterNamelist(){
      if( _allCounterNamelist == null){
         String[] initList = getAllCounterNamelistFrm("PowerCounterNameList");
         _allCounterNamelist = addStateToNamelist( initList );
      }
      return _allCounterNamelist;
   }
   
   /**
    * The same expansion is applied to the displayed subset, so a shown "%P" placeholder becomes
    * every P-state column.
    */
   protected String[] getDisplayCounterNamelist(){
      if( _displayCounterNamelist == null){
         String[] initList = getDisplayCounterNamelistFrm("PowerCounterNameList");
         _displayCounterNamelist = addStateToNamelist( initList );
      }
      return _displayCounterNamelist;
   }

   @Override
   protected int getSortColumnNum() {
      return _sortColumnNum;
   }
   
   /**
    * Rows of this tab are LCPU objects; the C-, P- and T-state objects are reached as their
    * related objects.
    */
   protected String getParentPerfObjectTypeName(){
      return "LCPU";
   }
   
   //init child node perfobject type. aka CState, PState, TState
   private PerfObjectType getCstatePerfObjectType(){
      // Cached after the first non-null lookup; a type the snapshot lacks stays null and is looked
      // up again on the next call.
      if( _cStateType == null){
         _cStateType = _dataFetcher.getLatestSnapshot().getObjectManagerReader().getType("CState");
      }      
      return _cStateType;
   }

   private PerfObjectType getPstatePerfObjectType(){
      if( _pStateType == null){
         _pStateType = _dataFetcher.getLatestSnapshot().getObjectManagerReader().getType("PState");
      }      
      return _pStateType;
   }
   
   private PerfObjectType getTstatePerfObjectType(){
      if( _tStateType == null){
         _tStateType = _dataFetcher.getLatestSnapshot().getObjectManagerReader().getType("TState");
      }      
      return _tStateType;
   }

   @Override
   protected PowerSummaryPaneModel getSummaryPaneModel() {
      return new PowerSummaryPaneModel();
   }

   @Override
   protected RowModel getTreeTableRowModel() {
      // Fills one column class and one tooltip per entry of _allCounterNamelist, index for index;
      // that field must already be set or its length cannot be read.
      PerfObjectType type = getDefaultPerfObjectType();            
      PerfObjectType childType = null;
      Class<?>[] columnClasses = new Class<?>[_allCounterNamelist.length];      
      _toolTipStr = new String[_allCounterNamelist.length];
      String tooltip = null;
      String counterName = null;
      Class<?> columnClass = null;
      PerfCounter counter = null;
                 
      for (int i = 0; i < _allCounterNamelist.length;i++) {
         counterName = _allCounterNamelist[i];
         
         if (counterName.startsWith("%C")
            || counterName.startsWith("%P")
            || counterName.startsWith("%T")) 
         {
            if( counterName.startsWith("%C"))
               childType = getCstatePerfObjectType();
            else if( counterName.startsWith("%P"))
               childType = getPstatePerfObjectType();
            else if( counterName.startsWith("%T"))
               childType = getTstatePerfObjectType();
            
            // All columns of one state kind share a single counter: "%C3" is cut to "%C" and
            // looked up on the CState type, so every C-state column gets that counter's data type
            // and description.
            String searchCounterName = counterName.substring(0, 2);

            counter = childType.getCounterByDisplayName(searchCounterName);
            // A name no counter has gets Object and the name as its tooltip, as in TableTab.
            if(counter == null ) {
               _logger.info("null counter name = " + counterName);
               columnClass = Object.class;
            }
            else {
               columnClass = counter.getDerivedDataType();
            }
            columnClasses[i] =columnClass;            
            _logger.debug(" before getting columnClass by getDescription");
            tooltip = counter == null ? counterName : counter.getDescription();
            _logger.debug(" after getting columnClass by getDescription");
            _toolTipStr[i] = tooltip ;
         } 
         else{
            // Other names are counters of the LCPU type itself; an unknown name falls back to
            // Object and uses its own name as tooltip.
            counter = type.getCounterByDisplayName(counterName);
            if(counter == null ){
               _logger.info("null counter name = " + counterName);
               columnClass = Object.class;
               tooltip = counterName;
            }else{
               columnClass = counter.getDerivedDataType();
               tooltip = type.getCounterByDisplayName(counterName).getDescription();
            }
            columnClasses[i] =columnClass;
            _toolTipStr[i] = tooltip;
         }
      }
      // The row model gets the full expanded name list, so table column i matches columnClasses[i]
      // and _toolTipStr[i].
      return new PowerTreeTableRowModel(_allCounterNamelist, columnClasses);
   }
   
   /**
    * Every LCPU is paired with every cid in the batch list. With excludeUnselected, child state
    * counters are added only for prefixes that have a column shown in the UI.
    */
   @Override
   public Set<CounterInstance> getExportableCounters( SnapshotReader snapshot, boolean excludeUnselected ){
      TreeSet<CounterInstance> counters = new TreeSet<CounterInstance>();
      // With excludeUnselected only the cids of the currently selected columns are used; otherwise
      // the full batch list is used.
      List<Integer> cidList = excludeUnselected ? getCurrentCidListForBatch(getDefaultPerfObjectType())
            : getCidListForBatch(getDefaultPerfObjectType());

      Collection<PerfObjectSnapshotReader> parentGroupReaders = snapshot.getPerfObjectSnapshotOfType(getDefaultPerfObjectType());
      
      
      // Example: 8 LCPUs and 5 cids give 40 instances; the TreeSet drops any duplicates.
      int oid = 0;
      for( PerfObjectSnapshotReader parentGroupReader : parentGroupReaders ){
         oid = parentGroupReader.getPerfObject().getOid();

         for( Integer cid: cidList ){
            counters.add( new CounterInstance( oid, cid ) );
         }
      }

      // Each state kind is exported in full unless excludeUnselected is set and no column with
      // that prefix is shown.
      if(!excludeUnselected || hasCounterNamePrefixForInterruptTabPowerTabInUI("%C"))
         counters.addAll( getChildExportableCounters(snapshot, getCstatePerfObjectType()));  
      if(!excludeUnselected || hasCounterNamePrefixForInterruptTabPowerTabInUI("%P"))
         counters.addAll( getChildExportableCounters(snapshot, getPstatePerfObjectType()));      
      if(!excludeUnselected || hasCounterNamePrefixForInterruptTabPowerTabInUI("%T"))
         counters.addAll( getChildExportableCounters(snapshot, getTstatePerfObjectType()));
            
      return counters;
   }

   /**
    * Produces two instances per child object of the given type: the type's "%C", "%P" or "%T"
    * counter and its StateID.
    */
   public Set<CounterInstance> getChildExportableCounters( SnapshotReader snapshot, PerfObjectType childType ){
      TreeSet<CounterInstance> counters = new TreeSet<CounterInstance>();

      // A null childType, as when the snapshot has no such state type, yields an empty set.
      if(childType != null){
         String countName = null;
         if(childType.getName().equals("CState"))
            countName = "%C";
         else if(childType.getName().equals("PState"))
            countName = "%P";
         else if(childType.getName().equals("TState"))
            countName = "%T";
         
         int cid = childType.getCounterByDisplayName(countName).getCid();
         // The row model finds a state's column by its StateID, so that is saved too.
         int idCid = childType.getCounter("StateID").getCid();
         
         Collection<PerfObjectSnapshotReader> childReaders = snapshot.getPerfObjectSnapshotOfType(childType);      
         // Example: 4 CState objects give 8 instances, each oid paired once with the "%C" cid and
         // once with the StateID cid.
         for( PerfObjectSnapshotReader childReader : childReaders ){
            int oid = childReader.getPerfObject().getOid();
            counters.add( new CounterInstance( oid, cid ) );
            counters.add( new CounterInstance( oid, idCid ) );
         }
      }
      
 
      return counters;
   }
   
   /**
    * Builds a fresh root holding one node per LCPU in the given snapshot; each node's alert list
    * also carries the severities of its states under their column names.
    */
   @Override
   protected UITreeNode buildTree( SnapshotReader snapshot ) {

      UITreeNode newroot = new UITreeNode();
      PerfObjectType parentGroupType = getDefaultPerfObjectType();
           
      Collection<PerfObjectSnapshotReader> parentGroupReaders = snapshot.getPerfObjectSnapshotOfType(parentGroupType);      
      HashMap<String,Severity>  alertList = null;
      
      // Same lazy count fill as in addStateToNamelist, so the state keys line up with the expanded
      // columns even if the name lists were never built.
      if(_NumOfCState == 0 && _NumOfPState == 0 && _NumOfTState == 0){
         _NumOfCState = getNumOfState("CState");
         _NumOfPState = getNumOfState("PState");
         _NumOfTState = getNumOfState("TState");
      }
      for (PerfObjectSnapshotReader parentGroupReader : parentGroupReaders) {
         UITreeNode parentGroupNode = new UITreeNode(parentGroupReader);
         parentGroupNode.setPerfObjectType(parentGroupType);
         // The LCPU's own alerts are looked up over every cid that reader holds.
         alertList = getAlertList(parentGroupReader.getPerfObject().getOid(), parentGroupReader.getAllCids());
                             
         //add cstate alertlist into parentGroupNode.
         HashMap<String,Severity> childAlertListForPowerTab = getChildAlertList( parentGroupReader, _NumOfCState, getCstatePerfObjectType(), "%C" );
         if(childAlertListForPowerTab != null) {
            // Child severities are merged into the map the node itself returns, keyed like "%C0",
            // so they sit beside the node's other alert entries.
            alertList = parentGroupNode.getAlertList();
            alertList.putAll( childAlertListForPowerTab );
         }

         //add pstate alertlist into parentGroupNode.
         childAlertListForPowerTab = getChildAlertList( parentGroupReader, _NumOfPState, getPstatePerfObjectType(), "%P" );
         if( childAlertListForPowerTab!= null) {
            alertList =parentGroupNode.getAlertList();
            alertList.putAll( childAlertListForPowerTab );
         }
         
         //add tstate alertlist into parentGroupNode.
         childAlertListForPowerTab = getChildAlertList( parentGroupReader, _NumOfTState, getTstatePerfObjectType(), "%T" );
         if( childAlertListForPowerTab!= null){
            alertList = parentGroupNode.getAlertList();
            alertList.putAll( childAlertListForPowerTab );
         }
         
         // Stores the merged map back on the node before it joins the tree.
         parentGroupNode.setAlertList(alertList);
         
         newroot.add(parentGroupNode);
      }
      return newroot;
   }
     
   /**
    * Maps column names such as "%P1" to the highest alert severity on the counterDisplayName
    * counter of the i-th related child, counting children in the related-objects' iteration order;
    * children without an alert get no entry, and a null childType gives an empty map.
    */
   private HashMap<String,Severity> getChildAlertList( PerfObjectSnapshotReader parentGroupReader, int numOfState, PerfObjectType childType, String counterDisplayName ){     
      
      HashMap<String, Severity> ret = new HashMap<String,Severity>();
      Severity highestSeverity = null;
      
      if( childType != null ){
         Collection<PerfObjectSnapshotReader> childReaders = parentGroupReader.getRelatedObjects(childType);

         PerfCounter counter =  null;
         // cid stays -1 when the type has no counter of that display name, and the cid >= 0 check
         // then skips every alert lookup.
         int cid=-1;
         int childNodeOid = -1;
         int i = 0; 
         for( PerfObjectSnapshotReader childReader : childReaders ){
            counter = childType.getCounterByDisplayName(counterDisplayName );
            childNodeOid = childReader.getPerfObject().getOid();         
            if( counter != null ){
               cid = counter.getCid();
            }
                 
            // Without the inherited _snapshot or its alert manager no entries are added.
            if( _snapshot != null && _snapshot.getAlertManager() != null){
               //set alert list.
               PerfObjectAlertSnapshotReader perfObjectAlertSnapshotReader = _snapshot.getAlertManager().getAlertsForObject(childNodeOid);
               if( perfObjectAlertSnapshotReader != null  &&  cid >= 0 ){
                  Alert countAlert = perfObjectAlertSnapshotReader.getHighestAlert( cid );
                  if(countAlert != null ){
                     highestSeverity = countAlert.getSeverity();
                     String counterName = counterDisplayName + Integer.toString(i) ;
                     ret.put(counterName, highestSeverity);
                  }
               }
            }
            // i advances for every child, alerted or not, so each key's suffix stays the child's
            // position and matches its column.
            i++;
         }
      }
      
      return ret;
   }
      
}
