/*
 * Hides each column of a NetBeans Outline tree table whose counter name is not in the display
 * list, and reads back the names of the columns still showing. The constructor stores the outline
 * and the name arrays. Call setHideColumns before getVisibleColumnNameList so that the list
 * reflects the hiding. Both methods skip column 0, the tree node column.
 */
package com.vmware.vtop.ui.treetable;

import java.util.ArrayList;
import java.util.Collections;

import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.Outline;

public class HideShowColumnModel  {

	
	Outline _outline;
	String[] _allCounterlist;
	String[] _displayCounterlist;
	
	public HideShowColumnModel(Outline outline , String[] allCounterlist, String[] displayCounterlist){
		
		_outline = outline;
		_allCounterlist = allCounterlist;
		_displayCounterlist = displayCounterlist;
	}

    public void setHideColumns() {
    	ETableColumnModel columnModel = (ETableColumnModel) _outline.getColumnModel();
    	int cnt = columnModel.getColumnCount();
    	
    	ArrayList<String> displayCounterNameArrayList = new ArrayList<>();
    	Collections.addAll(displayCounterNameArrayList, _displayCounterlist); 
    	
    	String columnName = null;
    	// Columns are collected first and hidden in a second pass. Hiding a column while looping
    	// over view indices would shift the later columns, and the count held in cnt would no
    	// longer match.
    	ArrayList<ETableColumn> hidecollist = new ArrayList<>();
		//skip node column
    	for (int k = 1; k < cnt; k++) {
    		
    		// The name is read at the view column's own model index, as view order may differ.
    		columnName = _outline.getOutlineModel().getColumnName(columnModel.getColumn(k).getModelIndex());
    		// The match is an exact string comparison, so a column named X is hidden unless X
    		// appears verbatim in the display list.
    		if (!displayCounterNameArrayList.contains(columnName)) {
    			ETableColumn eTableColumn = (ETableColumn)columnModel.getColumn(k);
    			
    			hidecollist.add(eTableColumn);
    		}
    		
    	}
    	
    	for (int l = 0; l < hidecollist.size(); l++) {
    		columnModel.setColumnHidden(hidecollist.get(l), true);
		}
    	
	}
    
    public ArrayList<String> getVisibleColumnNameList(){
    	ArrayList<String> nameList = new ArrayList<>();
    	// The count covers only visible columns, so hidden ones are left out, and the loop starts
    	// at 1 to skip the node column.
    	int count = _outline.getColumnCount();
    	for (int i = 1; i < count; i++) {
    		nameList.add(_outline.getColumnName(i));
    	}
    	
    	
    	return nameList;
    }


}
