/*
 * Supplies power-row cell values. Columns beginning with %C, %P or %T are per-state figures taken
 * from the node's related CState, PState or TState child objects, and every other column comes
 * from the node's own counters. In a state column, the first two characters name the counter to
 * read and the remaining characters name the state. The state part is compared with each child's
 * StateID counter. The first child that has a reading and whose StateID matches supplies the
 * value. Otherwise the method returns null, as it also does for the root row and for unknown
 * counters.
 */
package com.vmware.vtop.ui.treetable;

import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PowerTreeTableRowModel extends VTopTreeTableRowModel {

    private static Log _logger = LogFactory.getLog(VTopTreeTableRowModel.class);
    public PowerTreeTableRowModel(String[] defaultCounterNamelist, Class<?>[] types) {
        super(defaultCounterNamelist, types);
    }
    
    @Override
    public Object getValueFor(Object node, int column) {
        
        UITreeNode uiTreeNode = (UITreeNode)node;        
        if (uiTreeNode.isRoot()) {
            return null;
        }
        PerfObjectSnapshotReader nodereader = uiTreeNode.getReader();
        String counterName = _defaultCounterNamelist[column];
        
        PerfObjectType perfType = uiTreeNode.getPerfObjectType();
        PerfObjectType childType = null;
        PerfCounter counter = null;
        PerfCounter idCounter = null;
        CounterReading reading = null;
        
        if (counterName.startsWith("%C") || counterName.startsWith("%P") || counterName.startsWith("%T")) {
            
            Set<PerfObjectType> typeset = nodereader.getRelatedObjectTypes();
            
            Iterator<PerfObjectType> it = typeset.iterator();
            PerfObjectType tmpType = null;
            // Every related type is examined. childType is set only when a type named CState,
            // PState or TState matches the column's prefix, and a later match would replace an
            // earlier one.
            while (it.hasNext()) {
                tmpType = it.next();
                if (counterName.startsWith("%C") && tmpType.getName().equals("CState")) {
                    childType = tmpType;
                } else if (counterName.startsWith("%P") && tmpType.getName().equals("PState")) {
                    childType = tmpType;
                } else if (counterName.startsWith("%T") && tmpType.getName().equals("TState")) {
                    childType = tmpType;
                }
                
            }
            
            Set<PerfObjectSnapshotReader> childReaderSet = nodereader.getRelatedObjects(childType);
            Iterator<PerfObjectSnapshotReader> readerit = childReaderSet.iterator();
            while (readerit.hasNext()) {
                PerfObjectSnapshotReader childReader = readerit.next();
                // Example: for column %C1, the counter searched is %C and the state string is 1,
                // so the child whose StateID reads as 1 supplies its %C value.
                String searchCounterName = counterName.substring(0, 2);
                
                counter = childType.getCounterByDisplayName(searchCounterName);
                // StateID is found by counter name, while the value counter above is found by
                // display name.
                idCounter = childType.getCounter("StateID");
                
                if (counter != null) {
                    
                    int cid = counter.getCid();
                    int idcid = idCounter.getCid();
                    reading = childReader.getCounterValue(cid);
                    
                    // A child with no reading is skipped; a later child may hold the requested
                    // state.
                    if (reading == null) {
                        continue;
                    }
                    // The StateID value is compared through its toString text, so the column
                    // suffix must equal that text exactly.
                    String stateid = childReader.getCounterValue(idcid).getValue().toString();
                    
                    String searchStr = counterName.substring(2);
                    if (stateid.equals(searchStr)) {
                        return reading.getValue();
                    }
                }
                
                
                
            }
            
            
        } else {
            // Columns that are not state columns are read from the node's own reader by counter
            // id.
            counter = perfType.getCounterByDisplayName(counterName);
            if (counter != null) {
                
                int cid = perfType.getCounterByDisplayName(counterName).getCid();
                reading = nodereader.getCounterValue(cid);
                if (reading == null) {
                    return null;
                }
                
                return reading.getValue();
            }
            
        }
        
        // Reached when no child matched the requested state or when the counter name is unknown.
        return null;
    }
    
}
