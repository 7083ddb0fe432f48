/*
 * Opens the save batch file dialog, owned by the main frame, whenever the menu action fires. The
 * constructor only stores its boolean flag.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.dialog.SaveBatchFileDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save output of vtop command into batch output file
 */
public class SaveBatchFileActionListener implements ActionListener
{
    boolean _saveType = false ;
    
    public SaveBatchFileActionListener( boolean saveType )
    {
        _saveType = saveType ;
    }
    
    @Override
    public void actionPerformed( ActionEvent event )
    {
        SaveBatchFileDialog.showSaveBatchFileDialog( VTopMain.getInstance()
                .getMainFrame() ) ;
    }
}
