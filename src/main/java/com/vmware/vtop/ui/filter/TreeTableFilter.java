/*
 * Decides row by row whether a cell passes a quick filter, using a counter display name, a
 * comparison and the typed text, all of which FilterPanel keeps setting. accept pulls the counter
 * value out of tree nodes and matches strings by substring. For numbers and booleans it parses the
 * typed text into the cell's type and compares, and getReturnResult maps that result onto the
 * chosen operator.
 */
package com.vmware.vtop.ui.filter;

import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.ui.treetable.UITreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.netbeans.swing.etable.QuickFilter;

public class TreeTableFilter implements QuickFilter{
    
    private static Log _logger = LogFactory. getLog( TreeTableFilter.class) ;
    
    /**
     * The constant order matches the entries of the comparison combo box in FilterPanel, which
     * maps its indices 0 to 2 onto them.
     */
    public  enum Comparesion {		
	    equal_to, less_than,more_than
	};
    /**
     * This is mutable state read on every accept call, so a setter's change applies the next time
     * the outline filters.
     */
    private Comparesion _comparison=Comparesion.equal_to;
    private String _comparedObject= null;   
    private String _counterDisplayName=null;
    public TreeTableFilter(String counterDisplayName,String  comparedObject,Comparesion comparison) {
	_counterDisplayName = counterDisplayName;
	_comparedObject = comparedObject;
	_comparison=comparison;
    }
    
    public void setComparedObject(String comparedObject)
    {
	_comparedObject = comparedObject;
    }
    
    public void setComparison(Comparesion comparison)
    {
	_comparison = comparison;
    }
    
    public void setCounterDisplayName(String counterDisplayName)
    {
	_counterDisplayName = counterDisplayName;
    }
    
    /**
     * compareResult is the typed value compared with the cell value, so a positive result means
     * the cell is smaller. For example, typed "10" against cell 7 gives 1, which passes only under
     * less_than. Against cell 12 it gives -1, which passes only under more_than.
     */
    private boolean getReturnResult(int compareResult)
    {
	if ( compareResult == 0)
	{
	    if (_comparison == Comparesion.equal_to)
		return true;
	    else
		return false;
	}
	else if (compareResult > 0)
	{
	    if (_comparison == Comparesion.less_than)
		return true;
	    else
		return false;
	}
	else if (compareResult < 0)
	{
	    if (_comparison == Comparesion.more_than)
		return true;
	    else
		return false;
	}   
	
	
	return true;
    }
    @Override
    public boolean accept(Object aValue) {
	_logger.info("in accept method");
	_logger.info("the class of aValue in accept is "+(aValue == null ? null : aValue.getClass().getName()));
	// Null or blank typed text passes every row, and this is how FilterPanel clears the filter.
	if (_comparedObject == null || _comparedObject.trim().equals("") )
	{
	    return true;	       
	}	
	Object cellValue = null;
	if (aValue instanceof UITreeNode)
	{
	    _logger.info("the cellValue in accept is UITreeNode");
	   
	    UITreeNode node = (UITreeNode)aValue;
	    PerfObjectSnapshotReader nodereader = node.getReader();
	    _logger.info("before get counter");
	    // The counter is looked up by display name in the node's object type. When that type has
	    // no such counter, the row passes.
	    PerfCounter counter = node.getPerfObjectType().getCounterByDisplayName(_counterDisplayName);
	    if (counter==null)
		{
		    return true;	       
		}
	    int cid = node.getPerfObjectType().getCounterByDisplayName(_counterDisplayName).getCid();	   
	    // The cell value becomes the node's current reading of that counter, so the type checks
	    // below use that value's runtime type.
	    cellValue = nodereader.getCounterValue(cid).getValue();
	    _logger.info("after cid getValue counter");
	}
	else{	
	    cellValue = aValue;	    
	}
	int resultofcompare = 0 ;
	_logger.info("_comparedObject is " + _comparedObject );

	if ( cellValue instanceof String )
	{ 
	    _logger.info("the cellValue in accept is String");
	    // Text cells match on a case-sensitive substring whatever the comparison. For example,
	    // "web" matches "web01" but not "Web01".
	    return (cellValue.toString().indexOf(_comparedObject) >= 0);
	}
	try {
	    if ( cellValue instanceof Integer )
	    {
		_logger.info("the cellValue in accept is Integer");
		// Integer.decode also accepts hex ("0x1F") and signs. Text that does not parse rejects
		// the row.
		resultofcompare = Integer.decode(_comparedObject).compareTo((Integer)cellValue);
		return getReturnResult(resultofcompare);
	    }
	    else if ( cellValue instanceof Long )
	    {
		_logger.info("the cellValue in accept is Long");
		resultofcompare = Long.decode(_comparedObject).compareTo((Long)cellValue);	    
	 
		return getReturnResult(resultofcompare);
	    }
	    else if ( cellValue instanceof Double )
	    {
		resultofcompare = Double.valueOf(_comparedObject).compareTo((Double)cellValue);
		_logger.info("the cellValue in accept is Double");
		return getReturnResult(resultofcompare);
	    }
	    else if (cellValue instanceof Float)
	    {
		resultofcompare = Float.valueOf(_comparedObject).compareTo((Float)cellValue);
		_logger.info("the cellValue in accept is Float");	 
		return getReturnResult(resultofcompare);
	    }
	    else if (cellValue instanceof Boolean)
	    {
		// Boolean.valueOf never throws: "true" in any case gives true and all other text gives
		// false. false sorts below true.
		resultofcompare = Boolean.valueOf(_comparedObject).compareTo((Boolean)cellValue);
		_logger.info("the cellValue in accept is Boolean");
	    
		return getReturnResult(resultofcompare);
	    }
	} catch (NumberFormatException e) {
	    // Typed text that is no number of the cell's type rejects the row.
	    return false;
	}
	_logger.info("the class of cellValue in accept is "+(cellValue == null ? null : cellValue.getClass().getName()));
	// Empty cells and cell types not handled above always pass.
	return true;
	
    }

   
    
}
