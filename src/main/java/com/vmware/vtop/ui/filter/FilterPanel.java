/*
 * Builds a filter bar over an Outline tree table: a column combo box, a comparison combo box and a
 * value text field. Each change in any of the three runs valueFiltering, which rewrites the one
 * shared TreeTableFilter from the current selections and installs it again as the outline's quick
 * filter. Columns whose name contains "name", or equals "vm", are matched as text, so for them the
 * comparison box is reset and disabled. The constructor sets the options and outline before init
 * wires the listeners, because the listeners read both.
 */
package com.vmware.vtop.ui.filter;

import com.vmware.vtop.ui.common.Resources;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.netbeans.swing.outline.Outline;

public class FilterPanel extends JPanel{
   private static Log _logger = LogFactory. getLog( FilterPanel.class) ;
   private Outline _outline;
   private JComboBox _filterFieldComboBox = new JComboBox();   
   /**
    * The entry order must match the switch in valueFiltering: index 0 is equal_to, 1 is less_than
    * and 2 is more_than.
    */
   private JComboBox _comparisonComboBox = new JComboBox(new String[]{"equal to","less than","more than"});
   private JLabel _comparisonLabel = new JLabel("  "+Resources.getText("Comparison:"));
   private JTextField _filterValueTextfield =new JTextField();
   private JLabel _filterValueLabel = new JLabel("  "+Resources.getText("Value:"));
   /**
    * One filter object is reused for the life of the panel, and valueFiltering only changes its
    * fields. Its compared object starts null, so it lets every row through until text is typed.
    */
   private TreeTableFilter _rf= new TreeTableFilter("",null,TreeTableFilter.Comparesion.equal_to);
   public FilterPanel(String [] optionJCheckBoxList,Outline outline)
   {
       // Replaces the field's empty combo box with one listing the given column names. init then
       // attaches its listener to this new box.
       _filterFieldComboBox = new JComboBox(optionJCheckBoxList);
       _outline = outline;
       init();
   }

    private void init(){
	setBorder( BorderFactory.createTitledBorder( Resources.getText("Filter") ) ) ;
	this.setLayout(new FlowLayout(FlowLayout.LEADING));
	JLabel filterFieldLabel = new JLabel(Resources.getText("Column filter:"));
	_filterFieldComboBox.addActionListener(
		    new ActionListener() {			  
			public void actionPerformed(ActionEvent e) {		    
			    String selectedItemName = (String)_filterFieldComboBox.getSelectedItem();		    
			    if (selectedItemName.toLowerCase().indexOf("name")>-1 || selectedItemName.equalsIgnoreCase("vm"))
			    {
			    	_comparisonComboBox.setSelectedIndex(0);
			    	_comparisonComboBox.setEnabled(false);
			    	_comparisonLabel.setEnabled(false);		    	
			    }
			    else{
			    	_comparisonComboBox.setEnabled(true);
			    	_comparisonLabel.setEnabled(true);	
			    }  
			    _filterValueTextfield.setText("");
			    valueFiltering();
	       }
		}
			);	
	_comparisonComboBox.addActionListener(
			 new ActionListener(){
				 public void actionPerformed(ActionEvent e){
				     valueFiltering();
				 }
			 }
	);	    
	
	// Swaps in a 20-column field before the document listener is attached and before the field is
	// added to the panel. The combo listeners read the field only when they fire, so they reach
	// this one too.
	_filterValueTextfield = new JTextField(20);	   
	_filterValueTextfield.getDocument().addDocumentListener(new DocumentListener(){
				 public void changedUpdate(DocumentEvent e) {
				    valueFiltering();
				     
				 }
				 public void insertUpdate(DocumentEvent e) {
				    valueFiltering();
				 }

				 public void removeUpdate(DocumentEvent e) {
				    valueFiltering();
				     
				 }
			 });
	 add(filterFieldLabel);
	 add(_filterFieldComboBox);
	 add(_comparisonLabel);
	 add(_comparisonComboBox);
	 add(_filterValueLabel);
	 add(_filterValueTextfield);
    }

    private void valueFiltering(){
	 
		String comparedStr = _filterValueTextfield.getText();
		TreeTableFilter.Comparesion type = TreeTableFilter.Comparesion.equal_to;
		// Blank or all-space text clears the filter, because an empty compared object makes accept
		// pass every row.
		if (_filterValueTextfield.getText().trim().equals(""))
		{
		    _rf.setCounterDisplayName("");
		    _rf.setComparison(TreeTableFilter.Comparesion.equal_to);
		    _rf.setComparedObject("");
		}
		else
		{
		    _rf.setCounterDisplayName(_filterFieldComboBox.getSelectedItem().toString().trim());
		    _logger.info("Selected filter field is "+_filterFieldComboBox.getSelectedItem().toString());	    
		    // This is the same name-like test as the column listener, so "VM Name" or "vm" always
		    // use equal_to here. The filter applies that as a substring match on text cells.
		    if (((String)_filterFieldComboBox.getSelectedItem()).toLowerCase().indexOf("name")>-1 || ((String)_filterFieldComboBox.getSelectedItem()).equalsIgnoreCase("vm"))
		    {
		    	_rf.setComparison(TreeTableFilter.Comparesion.equal_to);
		    	_rf.setComparedObject(comparedStr);
		    }
		    else{
				switch (_comparisonComboBox.getSelectedIndex()) {
				    case 0:  type = TreeTableFilter.Comparesion.equal_to;
						      break;  
				    case 1:  type = TreeTableFilter.Comparesion.less_than;
							 break;
				    case 2:  type = TreeTableFilter.Comparesion.more_than;
							 break;							 
				    default:  _logger.info( "Invalid coparison type");
							 break;
				 }
				_rf.setComparison(type);
				_rf.setComparedObject(comparedStr);
		    }
		}	
		int selectedItemIndex=_filterFieldComboBox.getSelectedIndex();
		int count=_outline.getColumnCount();    
		String selectedItemName = (String)_filterFieldComboBox.getSelectedItem();
		int indexInOutline = -1;
		// Looks for an outline column titled like the selected option. The loop starts at 1, so
		// column 0 is never matched.
		for (int i=1; i<count;i++)
		{
		    if (_outline.getColumnName(i).equals(selectedItemName))
		    {
			indexInOutline = i;
		    }
		}
		// The filter is installed only when such a column exists, on the column numbered combo
		// index plus one. For example, option 2 installs it on column 3.
		if (indexInOutline>0)
		{
		    _outline.setQuickFilter(selectedItemIndex+1, _rf );  
		}      
    }
}
