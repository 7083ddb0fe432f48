/*
 * Saves client UI state to an XML file through dom4j and rebuilds it from one: the refresh
 * interval, the top tab, and the CPU tab's column name and view index pairs. The writer and reader
 * share the element and attribute name constants, so they stay in step. The rest are static Swing
 * helpers: a look-and-feel-dependent transparency walk below tabbed panes, a scroll pane that
 * paints only the top strip of its border, accessibility setters, and a YIQ-based text color
 * contrast fix. No mutable state is shared.
 */
package com.vmware.vtop.ui.common;

import com.vmware.vtop.VTopUtil;
import com.vmware.vtop.ui.connect.ClientStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.XMLWriter;

public class Utilities {
    /**
     * Compared for exact equality with the current look and feel's class name, so a subclass of
     * this look and feel counts as not Windows.
     */
    private static final String _windowsLaF =
        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    /**
     * Node names
     */
    public static final String XML_Text_ClientStatus = "ClientStatus";
    /**
     * The name attribute is used by TopTab, Tab and Column alike; renaming any constant here
     * changes both written and expected files.
     */
    public static final String XML_Attribute_Name = "name";
    
    public static final String XML_Text_Interval = "Interval";
    public static final String XML_Attribute_value = "value";
    
    public static final String XML_Text_TopTab = "TopTab";
    
    public static final String XML_Text_Tab = "Tab";
    
    public static final String XML_Text_Column = "Column";
    public static final String XML_Attribute_viewIndex = "viewIndex";
    


    public static final String DEFAULT_ClientStatus_FILE = "com/vmware/vtop/ui/resources/clientstatus.xml";
    
    /**
     * Builds the tree in memory, then writes it in one pass: a ClientStatus root holding an
     * Interval with a value, a TopTab with a name, and one Tab named CPUTab whose Column children
     * carry name and viewIndex. The top tab and the column array are dereferenced without checks,
     * so both must be non-null.
     */
    public static void writeClientStatusToFile(ClientStatus clientStatus, File file) throws IOException {
        Document doc = DocumentHelper.createDocument();
	    
        Element root = doc.addElement(XML_Text_ClientStatus);
        
        root.addElement(XML_Text_Interval).addAttribute(XML_Attribute_value, String.valueOf(clientStatus.getInterval()));
        root.addElement(XML_Text_TopTab).addAttribute(XML_Attribute_Name, clientStatus.getTopTabName().toString());
        
        Element tabE = root.addElement(XML_Text_Tab).addAttribute(XML_Attribute_Name, ClientStatus.TopTabName.CPUTab.toString());
        NamePair[] namepairarray = clientStatus.getCpuTabColumnArray();
        // Columns are written in array order, and the reader rebuilds the array in document order,
        // so the order survives a round trip.
        for (int i = 0; i < namepairarray.length; i++) {
            tabE.addElement(XML_Text_Column).addAttribute(XML_Attribute_Name, namepairarray[i].getName()).addAttribute(XML_Attribute_viewIndex, String.valueOf((namepairarray[i]).viewIndex()));
        }
    	
    	// Closing the XMLWriter flushes and closes the FileWriter; without it the file can be left
    	// empty or cut short.
    	XMLWriter output = new XMLWriter(new FileWriter(file));
        output.write(doc);  
        output.close();
        
    	
    }
    
    /**
     * Starts from a default ClientStatus and overwrites only the fields whose elements are found,
     * so a file without Interval or TopTab keeps interval 5 and CPUTab. A non-numeric value or
     * viewIndex makes Integer.parseInt throw NumberFormatException.
     */
    public static ClientStatus getClientStatusFrmFile(String file) throws DocumentException {
        ClientStatus clientStatus = new ClientStatus();
        Document doc = VTopUtil.loadXmlDocument(file);
        // Absolute XPath prefix, so elements are found only directly under a ClientStatus root.
        String path = "/" + XML_Text_ClientStatus + "/";
        
        
        //Interval node
        Node intervalNode = doc.selectSingleNode(path + XML_Text_Interval);
        // selectSingleNode gives null when nothing matches, and instanceof is false for null, so a
        // missing element is skipped.
        if (intervalNode instanceof Element) {
            clientStatus.setInterval(Integer.parseInt(((Element)intervalNode).attributeValue(XML_Attribute_value)));
        }
        //TopTab node
        Node topCpuTabNode = doc.selectSingleNode(path + XML_Text_TopTab);
        if (topCpuTabNode instanceof Element) {
            String topTabName = ((Element)topCpuTabNode).attributeValue(XML_Attribute_Name);
            // Matched against the enum's toString values; an unknown name keeps the earlier tab
            // instead of failing.
            if (topTabName.equals(ClientStatus.TopTabName.CPUTab.toString())) {
                clientStatus.setTopTabName(ClientStatus.TopTabName.CPUTab);
            } else if (topTabName.equals(ClientStatus.TopTabName.MemoryTab.toString())) {
                clientStatus.setTopTabName(ClientStatus.TopTabName.MemoryTab);
            } else if (topTabName.equals(ClientStatus.TopTabName.NetworkingTab.toString())) {
                clientStatus.setTopTabName(ClientStatus.TopTabName.NetworkingTab);
            }
            
        }
        //column names for cpu tab
        List<Node> columnNodes = doc.selectNodes(path + XML_Text_Tab + "/" + XML_Text_Column);
        // The XPath matches Column elements under every Tab, not only the one named CPUTab, so all
        // of them land in the CPU column array.
        Vector<NamePair> pairV = new Vector<NamePair>();
        for (int i=0; i< columnNodes.size(); i++) {
            if (columnNodes.get(i) instanceof Element) {
                String colname = ((Element)columnNodes.get(i)).attributeValue(XML_Attribute_Name);
                int viewIndex = Integer.parseInt(((Element)columnNodes.get(i)).attributeValue(XML_Attribute_viewIndex));
                NamePair namepair = new NamePair(colname, viewIndex);
                System.out.println(namepair.toString());
                pairV.add(namepair);
            }
        }
        
        // Sized exactly, so toArray fills this array; with no Column elements the result is an
        // empty array, not null.
        NamePair[] pairArray = new NamePair[pairV.size()];
        clientStatus.setCpuTabColumnArray(pairV.toArray(pairArray));
        
        System.out.println(clientStatus);
        return clientStatus;
    }

   
    
    /**
     * Makes the panels, split panes, scroll panes, viewports and check boxes
     * inside tabbed panes transparent when the Windows look and feel is in
     * use, and opaque otherwise.
     */
    public static void updateTransparency(JComponent comp) {
        LookAndFeel laf = UIManager.getLookAndFeel();
            boolean transparent =
                laf.getClass().getName().equals(_windowsLaF);
            // The walk starts at comp, so nothing changes unless comp is or contains a tabbed
            // pane.
            setTabbedPaneTransparency(comp, transparent);
    }
    
    private static void setTabbedPaneTransparency(JComponent comp,
        boolean transparent) {
        // The test is on the parent: each child of a JTabbedPane goes to setTransparency and this
        // method goes no deeper there; elsewhere it recurses through JComponent children.
        for (Component child : comp.getComponents()) {
            if (comp instanceof JTabbedPane) {
                setTransparency((JComponent) child, transparent);
            } else if (child instanceof JComponent) {
                setTabbedPaneTransparency((JComponent) child, transparent);
            }
        }
    }

    private static void setTransparency(JComponent comp, boolean transparent) {
        // Opacity is set on comp itself, then recursion follows only panels, split panes, scroll
        // panes, viewports and check boxes; other children, such as tables, keep their opacity and
        // are not entered.
        comp.setOpaque(!transparent);
        for (Component child : comp.getComponents()) {
            if (child instanceof JPanel || child instanceof JSplitPane ||
                child instanceof JScrollPane || child instanceof JViewport ||
                child instanceof JCheckBox) {
                setTransparency((JComponent) child, transparent);
            }
        }
    }

    public static JScrollPane newTableScrollPane(JComponent comp) {
        return new TableScrollPane(comp);
    }

    private static class TableScrollPane extends JScrollPane {

        public TableScrollPane(JComponent comp) {
            super(comp);
        }

        // Paints only the top strip of the border
        protected void paintBorder(Graphics g) {
            Border border = getBorder();
            // Nothing is painted when there is no border or it reports no insets.
            if (border != null) {
                Insets insets = border.getBorderInsets(this);
                if (insets != null) {
                    Shape oldClip = g.getClip();
                    // Clipping to the top inset makes super.paintBorder draw only that strip, e.g.
                    // a one-pixel line across the full width for a top inset of 1. Restoring the
                    // old clip keeps later painting from being cut to it.
                    g.clipRect(0, 0, getWidth(), insets.top);
                    super.paintBorder(g);
                    g.setClip(oldClip);
                }
            }
        }

    }
    
    public static void setAccessibleName(Accessible comp, String name) {
        comp.getAccessibleContext().setAccessibleName(name);
    }
    
    public static void setAccessibleDescription(Accessible comp, String description) {
        comp.getAccessibleContext().setAccessibleDescription(description);
    }
    
    /**
     * Ensures a text color <code>c1</code> will contrast with a background
     * <code>c2</code>.
     * 
     * @param c1
     * @param c2
     * @return the <code>c1</code>, or a variation of it, ensuring that
     *         it contrasts with <code>c2</code>
     */
    public static Color ensureContrast(Color c1, Color c2) {
        double y1 = getColorBrightness(c1);
        double y2 = getColorBrightness(c2);
        // Luma values less than 125 apart count as too little contrast. A dark background (below
        // 128) lifts the text to y2+125, at most 252; a light one lowers it to y2-125, at least 3.
        // Black text on gray 50 gives lumas 0 and 50, target 175, result gray 175.
        if (Math.abs(y1 - y2) < 125) {
            if (y2 < 128) {
                c1 = setColorBrightness(c1, y2 + 125);
            } else {
                c1 = setColorBrightness(c1, y2 - 125);
            }
        }
        return c1;
    }
    
    /**
     * Returns the brightness (the YIQ luma) of a color.
     * 
     * @return the color's brightness, a value between 0 and 255
     */
    public static double getColorBrightness(Color c) {
        // The weights sum to 1.0, so white gives 255 and black 0.
        return c.getRed() * 0.299 + c.getGreen() * 0.587 + c.getBlue() * 0.114;
    }

    /**
     * Converts to YIQ, keeps the chroma terms i and q, swaps in the requested luma y, and converts
     * back to RGB, so brightness changes while hue is roughly kept.
     */
    private static Color setColorBrightness(Color c, double y) {
        // i and q can be negative
        double i = c.getRed() * 0.596 - c.getGreen() * 0.275 - c.getBlue()
                * 0.321;
        double q = c.getRed() * 0.212 - c.getGreen() * 0.523 + c.getBlue()
                * 0.311;

        // clamp each component from 0 to 255
        int r = Math.max(0, Math.min(255, (int) Math.round(y + i * 0.956 + q * 0.621)));
        int g = Math.max(0, Math.min(255, (int) Math.round(y - i * 0.272 - q * 0.647)));
        int b = Math.max(0, Math.min(255, (int) Math.round(y - i * 1.105 + q * 1.702)));

        return new Color(r, g, b);
    }
}
