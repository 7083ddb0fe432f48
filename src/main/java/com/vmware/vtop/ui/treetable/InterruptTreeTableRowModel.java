/*
 * Supplies cell values for interrupt rows of the tree table. Each value comes either from the
 * node's own snapshot or from one of its related child objects. A column name of the form COUNT_n
 * or TIME_n picks the n-th child reader of the node's first related object type and reads that
 * child's per-second or per-interrupt counter. Any other name is looked up on the node's own type.
 * The method returns null for the root row, for names that match no counter, and for absent
 * readings.
 */
package com.vmware.vtop.ui.treetable;

import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;

import java.util.Iterator;
import java.util.Set;

public class InterruptTreeTableRowModel extends VTopTreeTableRowModel {

    
    public InterruptTreeTableRowModel(String[] defaultCounterNamelist, Class<?>[] types) {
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
        PerfCounter counter = null;
        CounterReading reading = null;
        String[] newStr = null;
        int  index = -1;
        // Example: COUNT_2 splits into COUNT and 2, selects child reader 2 and looks up COUNT/s.
        // TIME_0 selects reader 0 and looks up TIME/int. The text after the first underscore must
        // parse as an integer and must be a valid index into the child readers.
        if (counterName.startsWith("COUNT_")  || counterName.startsWith("TIME_")) {
            newStr = counterName.split("_");
            // index of the related child object
            index = Integer.parseInt(newStr[1]);
            
            Set<PerfObjectType> typeSet = perfType.getRelatedObjectTypes();
            Iterator<PerfObjectType> it = typeSet.iterator();
            // Only the first related type from the set's iterator is consulted.
            PerfObjectType childType = it.next();
            Set<PerfObjectSnapshotReader> childReaderSet = nodereader.getRelatedObjects(childType);
            // Index n refers to the order in which the set's elements are copied into this array.
            PerfObjectSnapshotReader[] childReaderArray = childReaderSet.toArray(new PerfObjectSnapshotReader[childReaderSet.size()]);
            PerfObjectSnapshotReader childReader = childReaderArray[index];
            String searchCounterName = null;
            if (counterName.startsWith("COUNT_")) {
                searchCounterName = newStr[0] + "/s";
            }else{
                searchCounterName = newStr[0] + "/int";
            }
            counter = childType.getCounterByDisplayName(searchCounterName);
            if (counter != null) {
                int cid = counter.getCid();
                reading = childReader.getCounterValue(cid);
                
                if (reading == null) {
                    return null;
                }
                
                return reading.getValue();
            }
            
        }else{
            
            // A name without a COUNT_ or TIME_ prefix is resolved on the node's own type and read
            // from the node's own reader by counter id.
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
        
        
        
        
        // Reached when the search name matches no counter on the chosen type.
        return null;
      
    }

}
