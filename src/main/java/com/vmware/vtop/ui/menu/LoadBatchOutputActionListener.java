package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.rule.RuleManager;
import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.VTopPane;
import com.vmware.vtop.ui.data.loader.BatchDataFetcher;
import com.vmware.vtop.ui.data.loader.DataFetcher;
import com.vmware.vtop.ui.data.loader.DataFetcherManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Submit job to DataFetcherManager to load output batchFile. Show load all
 * result when loading all the result at one time. Show one by one output when
 * loading the output one by one.
 */
public class LoadBatchOutputActionListener implements ActionListener
{
    /**
     * True loads the whole batch file at once; false replays it one interval at a time.
     */
    boolean _loadAll = false ;
    
    /**
     * @param loadAll
     *            set to true when loading all the result at one time. Set to
     *            false to load the output one by one.
     */
    public LoadBatchOutputActionListener( boolean loadAll )
    {
        _loadAll = loadAll ;
    }
    
    @Override
    public void actionPerformed( ActionEvent event )
    {
        VTopFrame frame = VTopMain.getInstance().getMainFrame() ;
        JFileChooser chooser = new JFileChooser() ;
        int returnVal = chooser.showOpenDialog( frame ) ;
        if ( returnVal != JFileChooser.APPROVE_OPTION )
        {
            return ;
        }
        File file = chooser.getSelectedFile() ;
        try
        {
            DataFetcher fetcher = new BatchDataFetcher( file, _loadAll ) ;
            // In one-by-one mode the first interval must load, and rules run on it, before the
            // pane is built from the fetcher.
            if ( !_loadAll )
            {
                // Read the first interval
                if ( !fetcher.fetch() )
                {
                    throw new VTopException( "Cannot fetch data." ) ;
                }
                
                VTopMain main = VTopMain.getInstance() ;
                // Execute all rules
                RuleManager ruleMgr = main.getRuleManager() ;
                if ( ruleMgr != null
                        && main.getGlobalConfiguration()
                                .isRuleSystemEnabled() )
                {
                    // Rules run only when a rule manager exists and the configuration enables the
                    // rule system.
                    ruleMgr.executeAllEnabledRules( fetcher.getRepository() ) ;
                }
            }
            
            // Add the data view
            VTopPane pane = new VTopPane( fetcher ) ;
            frame.addFrame( pane ) ;
            
            if ( !_loadAll )
            {
                // Let the data observer start taking the data
                DataFetcherManager dfMgr = DataFetcherManager.getInstance() ;
                // Only one-by-one fetchers are registered, so later intervals reach the pane.
                // Load-all panes receive no further updates.
                dfMgr.registerDataFetcher( fetcher, pane ) ;
            }
        }
        catch ( VTopException e )
        {
            JOptionPane.showMessageDialog( frame, e.getMessage(), null,
                    JOptionPane.ERROR_MESSAGE ) ;
        }
    }
}
