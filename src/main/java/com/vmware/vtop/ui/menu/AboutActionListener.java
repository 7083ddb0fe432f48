/*
 * Opens the About dialog, owned by the application's main frame, each time the menu action fires.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.dialog.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open About dialog
 */
public class AboutActionListener  implements ActionListener {
    public void actionPerformed( ActionEvent event )
    {
        AboutDialog.showAboutDialog( VTopMain.getInstance().getMainFrame() ) ;
    }
}
