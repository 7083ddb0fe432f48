/*
 * Builds a pane on the full sample, takes its first tab as the ChartTab and drives it with
 * synthetic mouse presses. The counter is found by walking the selector tree by node text
 * (category, object, counter), and the charted values are compared with the same column read
 * straight from the sample file. A second test checks an XYDataSeries on its own, before any point
 * is added.
 */
package com.vmware.vtop.ui.chart;

import static com.vmware.vtop.ui.SamplePane.csv;
import static com.vmware.vtop.ui.SamplePane.find;
import static com.vmware.vtop.ui.SamplePane.onEdt;
import static org.junit.Assert.assertEquals;

import com.vmware.vtop.ui.SamplePane;
import com.vmware.vtop.ui.VTopPane;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jfree.data.xy.DefaultXYDataset;
import org.junit.Test;

/**
 * The chart tab of a data window on the sample: double-clicking a counter in the selector tree
 * charts it over every snapshot; double-clicking it in the list removes its series.
 */
public class ChartTabTest {

   /**
    * Finds a child by its text and fails the test at once, naming the parent, when there is none.
    */
   private static TreeNode child(TreeNode parent, String name) {
      for (int i = 0; i < parent.getChildCount(); i++) {
         if (parent.getChildAt(i).toString().equals(name)) {
            return parent.getChildAt(i);
         }
      }
      throw new AssertionError(name + " not under " + parent);
   }

   /**
    * One MOUSE_PRESSED with a click count of 2 stands for the double click; the point sits 2
    * pixels inside the given bounds so it lands on that row.
    */
   private static void doubleClick(JComponent c, Rectangle r) throws Exception {
      onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false)));
   }

   @Test
   public void doubleClickChartsACounterAndRemovesIt() throws Exception {
      VTopPane pane = SamplePane.pane(SamplePane.loadAll());
      ChartTab chart = (ChartTab) pane.getComponentAt(0);
      JTree tree = find(chart, JTree.class);
      TreeNode root = (TreeNode) tree.getModel().getRoot();
      TreeNode counter = child(child(child(root, "Group Cpu"), "Win2008"), "%RDY");
      TreePath path = new TreePath(((DefaultMutableTreeNode) counter).getPath());
      // The parent is expanded first so the counter row is showing and getPathBounds returns its
      // bounds rather than null.
      onEdt(() -> tree.expandPath(path.getParentPath()));
      doubleClick(tree, tree.getPathBounds(path));

      DefaultXYDataset data = chart.getDataModel().getDataset();
      assertEquals(1, data.getSeriesCount());
      // One point per snapshot: six.
      assertEquals(6, data.getItemCount(0));
      for (int n = 0; n < 6; n++) {
         // Each Y value matches the file's text parsed as a double, within 1e-4 because the
         // repository keeps readings as floats.
         assertEquals(Double.parseDouble(csv("Group Cpu(Win2008)\\% Ready", n)),
               data.getYValue(0, n), 1e-4);
      }
      JList list = find(chart, JList.class);
      assertEquals(1, list.getModel().getSize());

      // Selecting the only row and then double-clicking it removes the series from both the
      // dataset and the list.
      onEdt(() -> list.setSelectedIndex(0));
      doubleClick(list, list.getCellBounds(0, 0));
      assertEquals(0, data.getSeriesCount());
      assertEquals(0, list.getModel().getSize());
   }

   /** A series with no points yet has a minimum and maximum of 0, as its current value. */
   @Test
   public void emptySeriesHasNoRange() {
      XYDataSeries series = new XYDataSeries(0, "empty");
      assertEquals(0.0, series.getMin(), 0.0);
      assertEquals(0.0, series.getMax(), 0.0);
   }
}
