/*
 * Asks the About dialog helper to browse the user guide, with the main frame as parent.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.dialog.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UserGuideActionListener  implements ActionListener {
    public void actionPerformed( ActionEvent event )
    {
        AboutDialog.browseUserGuide( VTopMain.getInstance().getMainFrame() ) ;
    }
}
