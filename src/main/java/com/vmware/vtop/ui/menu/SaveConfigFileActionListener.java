package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class SaveConfigFileActionListener implements ActionListener {
    public void actionPerformed( ActionEvent event )
    {
        try
        {
            // Saves to the configuration's current option file. A failure is shown to the user.
            VTopMain.getInstance().getGlobalConfiguration().saveOptionFile() ;
        }
        catch ( Exception e )
        {
            JOptionPane.showMessageDialog( VTopMain.getInstance().getMainFrame(), e.getMessage(),
                    null, JOptionPane.ERROR_MESSAGE ) ;
        }
    }
}
