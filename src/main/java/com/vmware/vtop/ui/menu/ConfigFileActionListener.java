/*
 * Handles both loading and saving of the XML configuration file, with the mode fixed by the
 * constructor flag. actionPerformed asks the user for a file and hands it to loadConfigFile or
 * saveConfigFile. Those pass its path to the global configuration and turn any exception into
 * false. A false result shows an error dialog naming the path.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.common.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Load or save configuration file.
 */
public class ConfigFileActionListener implements ActionListener
{
    /**
     * Set true to load config file. Set false to save config file
     */
    boolean _load ;
    
    public ConfigFileActionListener( boolean load )
    {
        _load = load ;
    }
    
    /**
     * Any exception is swallowed and reported as false, including a NullPointerException for a
     * null file.
     */
    public boolean loadConfigFile( File file )
    {
        try
        {
            String name = file.getPath() ;
            if ( name == null )
            {
                return false ;
            }
            VTopMain.getInstance().getGlobalConfiguration().readOptionFile( name ) ;
            return true;
        }
        catch ( Exception e )
        {
        }
        
        return false ;
    }
    
    public boolean saveConfigFile( File file )
    {
        try
        {
            String name = file.getPath() ;
            if ( name == null )
            {
                return false ;
            }
            // The suffix test ignores case, so "cfg" becomes "cfg.xml" while "cfg.XML" is kept as
            // is.
            if ( !( name.toLowerCase().endsWith( ".xml" ) ) )
            {
                name += ".xml" ;
            }
            VTopMain.getInstance().getGlobalConfiguration().saveOptionFile( name ) ;
            return true;
        }
        catch ( Exception e )
        {
        }
        
        return false ;
    }
    
    @Override
    public void actionPerformed( ActionEvent event )
    {
        VTopFrame frame = VTopMain.getInstance().getMainFrame() ;
        JFileChooser fc = new JFileChooser() ;
        // Offers a choice that lists only directories and .xml files. It limits what the chooser
        // shows, not what name may be typed.
        fc.addChoosableFileFilter( new FileFilter() {
            public boolean accept( File f )
            {
                return f.isDirectory() || f.getName().toLowerCase().endsWith( ".xml" ) ;
            }
    
            public String getDescription()
            {
                return ".xml files" ;
            }
        } ) ;
        
        // The save-style dialog is used for both load and save. Only APPROVE_OPTION continues.
        if ( fc.showSaveDialog( frame ) != JFileChooser.APPROVE_OPTION )
        {
            return ;
        }
        // For a save, the .xml suffix is added later, so the error message shows the path as
        // chosen, without the suffix.
        File file = fc.getSelectedFile() ;
        // A load or save that fails is shown to the user.
        if ( _load )
        {
            if ( !loadConfigFile( file ) )
                JOptionPane.showMessageDialog( frame, Resources.getText( "ConfigFile.cannotLoad",
                        file.getPath() ), null, JOptionPane.ERROR_MESSAGE ) ;
        }
        else
        {
            if ( !saveConfigFile( file ) )
                JOptionPane.showMessageDialog( frame, Resources.getText( "ConfigFile.cannotSave",
                        file.getPath() ), null, JOptionPane.ERROR_MESSAGE ) ;
        }
    }
}
