/*
 * Builds a menu item whose label and mnemonic both come from the same resource id, and appends it
 * to a menu.
 */
package com.vmware.vtop.ui.menu;

import com.vmware.vtop.ui.common.Resources;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuUtil
{
    public static JMenuItem addMenuItem( JMenu menu, String id,
            KeyStroke accel, ActionListener l )
    {
        // A null menu yields null and creates no item. A null accelerator or listener is simply
        // not set.
        if(menu == null)
            return null;
        JMenuItem item = new JMenuItem( Resources.getText( id ) ) ;
        item.setMnemonic( Resources.getMnemonicInt( id ) ) ;
        if ( accel != null )
        {
            item.setAccelerator( accel ) ;
        }
        if ( l != null )
        {
            item.addActionListener( l ) ;
        }
        menu.add( item ) ;
        
        return item ;
    }
}
