/*
 * Supplies display details for the tree column of the Outline. The label is the node's text
 * wrapped in bold HTML, and the foreground colour depends on the node's alerts. It returns no
 * background, icon or tooltip.
 */
package com.vmware.vtop.ui.treetable;

import com.vmware.pdt.alert.Severity;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.Icon;

import org.netbeans.swing.outline.RenderDataProvider;

public class VTopTreeRenderProvider implements RenderDataProvider {

    @Override
    public String getDisplayName(Object o) {
        
        return "<html><body><b>" + o.toString() + "</b></body></html>";
    }
    
    
    @Override
    public boolean isHtmlDisplayName(Object o) {
        
        return false;
    }

    @Override
    public Color getBackground(Object o) {
        
        return null;
    }

    @Override
    public Color getForeground(Object o) {
        
        // The cast is unchecked, so every node handed to this provider must be a UITreeNode.
        UITreeNode node = (UITreeNode)o;
        HashMap<String, Severity> alertList = node.getAlertList();
        
        // Colour follows the most severe alert present: CRITICAL gives red, then WARN gives
        // orange, then INFO gives blue. A node holding both WARN and INFO alerts is therefore
        // orange. The method returns null when there are no alerts or none of these severities.
        if (alertList.size() > 0) {
            if (alertList.containsValue(Severity.CRITICAL)) {
                
                return Color.red;
            }
            
            if (alertList.containsValue(Severity.WARN)) {
                
                return Color.orange;
            }
            
            if (alertList.containsValue(Severity.INFO)) {
                
                return Color.blue;
            }
        }
        return null;
    

    }

    @Override
    public Icon getIcon(Object o) {
        
        return null;
    }

    @Override
    public String getTooltipText(Object o) {
        
        return null;
    }

}
