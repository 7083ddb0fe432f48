/*
 * A Swing tree node that carries the snapshot reader and performance object type for one row, plus
 * a map from string keys to alert severities. The row models use the reader and the type to fetch
 * counter values, and the render provider uses the alert map to colour the row. The type is set
 * through its own setter, separately from the reader given at construction.
 */
package com.vmware.vtop.ui.treetable;

import com.vmware.pdt.alert.Severity;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class UITreeNode extends DefaultMutableTreeNode {

    
    PerfObjectSnapshotReader _readerNode = null;
    PerfObjectType _perfObjectType;
    /**
     * Starts as an empty map, so callers can check its size without testing for null. setAlertList
     * replaces the map object itself rather than copying entries into it.
     */
    HashMap<String, Severity> _alertList = new HashMap<String, Severity>();
    
    public UITreeNode(){
        
    }
    
    public UITreeNode(PerfObjectSnapshotReader reader) {
        this._readerNode = reader;
    }
    @Override
    public String toString(){
            
            // The root row, and any node built without a reader, is labelled with a dash; other
            // nodes show the name of their reader's performance object.
            if (this.isRoot()|(this._readerNode == null))
            {
                return "-" ;
            }else{
               return this._readerNode.getPerfObject().getName();
                    }
        }
    public PerfObjectSnapshotReader getReader(){
        return this._readerNode;
    }
    
    public void setPerfObjectType(PerfObjectType perfObjectType){
        this._perfObjectType = perfObjectType;
    }
    public PerfObjectType getPerfObjectType(){
        return this._perfObjectType;
    }
    /**
     * @return the _alertList
     */
    public HashMap<String,Severity> getAlertList() {
        return _alertList;
    }
    /**
     * @param alertList the _alertList to set
     */
    public void setAlertList(HashMap<String,Severity> alertList) {
        
        _alertList = alertList;
        
    }
    
    
    
}
