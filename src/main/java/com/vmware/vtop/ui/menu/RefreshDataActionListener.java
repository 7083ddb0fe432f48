/*
 * Asks the shared data fetcher manager to refresh its data whenever the menu action fires.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.ui.data.loader.DataFetcherManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Let DataFetcherManager to refresh the data
 */
public class RefreshDataActionListener implements ActionListener
{
    @Override
    public void actionPerformed( ActionEvent event )
    {
        DataFetcherManager.getInstance().refresh() ;
    }
}
