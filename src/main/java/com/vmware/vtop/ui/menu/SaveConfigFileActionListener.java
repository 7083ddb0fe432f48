package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveConfigFileActionListener implements ActionListener {
    public void actionPerformed( ActionEvent event )
    {
        try
        {
            // Saves to the configuration's current option file. Any exception is discarded.
            VTopMain.getInstance().getGlobalConfiguration().saveOptionFile() ;
        }
        catch ( Exception e )
        {
        }
    }
}
