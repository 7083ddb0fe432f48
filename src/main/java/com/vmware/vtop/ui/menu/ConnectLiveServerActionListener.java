/*
 * Opens a connection dialog on the main frame with empty fields and port 8443 filled in, then
 * tries to make it the selected window.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.dialog.ConnectDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

public class ConnectLiveServerActionListener implements ActionListener
{
    @Override
    public void actionPerformed( ActionEvent event )
    {
        ConnectDialog dialog = new ConnectDialog( VTopMain.getInstance()
                .getMainFrame() ) ;
        dialog.setConnectionParameters( "", "", 8443, "", "", null ) ;
        dialog.refresh() ;
        dialog.setVisible( true ) ;
        try
        {
            // A vetoed selection is ignored, and the dialog stays shown without being selected.
            dialog.setSelected( true ) ;
        }
        catch ( PropertyVetoException e )
        {
        }
    }
}
