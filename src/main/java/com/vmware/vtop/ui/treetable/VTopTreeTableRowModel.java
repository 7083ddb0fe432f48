/*
 * Base row model for the tree table. Column names and column classes come from two parallel arrays
 * passed to the constructor. A cell's value is the reading of the counter whose display name
 * matches the column, taken from the node's snapshot reader. Subclasses override getValueFor to
 * fetch some columns from related or parent objects. Cells are read-only.
 */
package com.vmware.vtop.ui.treetable;

import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.ui.tableTab.NetworkTab;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.netbeans.swing.outline.RowModel;

public class VTopTreeTableRowModel implements RowModel {

    protected static Log _logger = LogFactory.getLog(NetworkTab.class);
    protected Class<?>[] _types = null;
    /**
     * Entry i names row-model column i. _types must have at least as many entries, because
     * getColumnClass indexes it with the same column number.
     */
    protected String[] _defaultCounterNamelist;
    
    public VTopTreeTableRowModel(String[] defaultCounterNamelist, Class<?>[] types) {
        _defaultCounterNamelist = defaultCounterNamelist;
        this._types = types;
    }
    
    @Override
    public Class<?> getColumnClass(int column) {
        return this._types[column];
    }

    @Override
    public int getColumnCount() {
        
        return _defaultCounterNamelist.length;
    }

    @Override
    public String getColumnName(int column) {

        return _defaultCounterNamelist[column];
    }

    @Override
    public Object getValueFor(Object node, int column) {
        // A null node and the root row both produce an empty cell.
        if (node == null) {
            return null;
        }
        UITreeNode uiTreeNode = (UITreeNode)node;    
        if (uiTreeNode.isRoot()) {
            return null;
        }
        
        PerfObjectSnapshotReader nodereader = uiTreeNode.getReader();
        String countername = _defaultCounterNamelist[column];
        
        // The node's type must be set before any value is read, since it resolves the display name
        // to a counter id.
        PerfCounter counter = uiTreeNode.getPerfObjectType().getCounterByDisplayName(countername);
        if (counter != null) {
            
            int cid = uiTreeNode.getPerfObjectType().getCounterByDisplayName(countername).getCid();
            CounterReading reading = nodereader.getCounterValue(cid);
            if (reading == null) {
                return null;
            }
            
            return reading.getValue();
        }
        
        
        return null;
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        
        return false;
    }

    @Override
    public void setValueFor(Object node, int column, Object value) {
    }

}
