/*
 * Supplies memory-row cell values. A fixed list of twelve column names is read from the node's
 * parent object, and every other column is read from the node itself. Both branches resolve the
 * display name to a counter on the matching type, read it by counter id from the matching snapshot
 * reader, and return the reading's value. The method returns null for the root row, for an unknown
 * name and for an absent reading.
 */
package com.vmware.vtop.ui.treetable;

import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;

public class MemoryTreeTableRowModel extends VTopTreeTableRowModel {

    public MemoryTreeTableRowModel(String[] defaultCounterNamelist, Class<?>[] types) {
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
        // The parent type and the parent reader work as a pair: the type turns the display name
        // into a counter id, and the reader holds that counter's value.
        PerfObjectType schedCPUType = perfType.getParentObjectType();
        PerfObjectSnapshotReader schedCPUReader = nodereader.getParent();
        PerfCounter counter = null;
        CounterReading reading = null;
        
        // These twelve names are looked up only on the parent type, so a counter with the same
        // name on the node's own type is never used for them. Matching is exact and
        // case-sensitive.
        if (counterName.equals("LWID") || counterName.equals("NAME") || counterName.equals("MAMIN")
                || counterName.equals("MAMAX") || counterName.equals("MASHRS") || counterName.equals("MAMLMT")
                || counterName.equals("MAUNITS") || counterName.equals("NHN") || counterName.equals("NMIG")
                || counterName.equals("NRMEM") || counterName.equals("NLMEM") || counterName.equals("N%L")) {
            
            counter = schedCPUType.getCounterByDisplayName(counterName);
            /* get value from schedCPU object */
            if(counter != null){
                int cid = schedCPUType.getCounterByDisplayName(counterName).getCid();
                reading = schedCPUReader.getCounterValue(cid);
                
                if (reading == null) {
                    return null;
                }
                
                return reading.getValue();
            }
        } else {
            /* get value from the node's own object */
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

        
        // Reached when the display name matches no counter on the type chosen above.
        return null;
      
    }

}
