/*
 * Shows the interval dialog centred on the main frame and reads the value once setVisible returns.
 * When the value differs, it applies it to the global configuration and refreshes the data
 * fetchers.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.data.loader.DataFetcherManager;
import com.vmware.vtop.ui.dialog.IntervalConfigDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Show IntervalConfigDialog to let user change query interval.
 */
public class IntervalChangeActionListener implements ActionListener
{
    @Override
    public void actionPerformed( ActionEvent event )
    {
        VTopFrame frame = VTopMain.getInstance().getMainFrame() ;
        IntervalConfigDialog customDialog = new IntervalConfigDialog(
                frame ) ;
        customDialog.pack() ;
        customDialog.setLocationRelativeTo( frame ) ;
        customDialog.setVisible( true ) ;
        int interval = customDialog.getIntervalValue() ;
        VTopConfig config = VTopMain.getInstance().getGlobalConfiguration() ;
        // Zero, negative or unchanged values do nothing. For example, with the interval at 5,
        // entering 5 skips the refresh, while entering 10 stores 10 and refreshes.
        if ( interval > 0 && interval != config.getInterval() )
        {
            config.setInterval( interval ) ;
            DataFetcherManager.getInstance().refresh() ;
        }
    }
}
