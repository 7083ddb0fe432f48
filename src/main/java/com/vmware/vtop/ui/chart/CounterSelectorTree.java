/*
 * Builds the chart tab's counter picker as a vertical split, with the counter tree on top and the
 * list of charted counters below. Double-clicking a counter leaf in the tree adds it to the list;
 * only when it was not already listed is it also added to the chart data model, and then the tab
 * is refreshed. In the list, a double press removes the selected counters from the list, from the
 * series colours and from the chart model. A single press highlights the series of the first
 * selected row. The two listeners keep the list model and the chart model holding the same
 * counters.
 */
package com.vmware.vtop.ui.chart;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;

import java.awt.ComponentOrientation;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class CounterSelectorTree extends JSplitPane {

  private static final long serialVersionUID = 1L;

  ChartTab _chartTab;

  /**
   * Shared by both inner listeners; it must hold the same counters as _chartModel, since deletion
   * maps list rows to chart series.
   */
  CounterSelectorListModel _selectedListModel;

  ChartXYDataModel _chartModel;

  public CounterSelectorTree(ChartTab chartTab) {
    super(VERTICAL_SPLIT);
    _chartTab = chartTab;
    _chartModel = _chartTab.getDataModel();
    JTree tree = new JTree(chartTab.getSelectedTreeModel());
    JScrollPane scroll = new JScrollPane(tree);
    // Right-to-left orientation places the scroll pane's vertical scroll bar on its left side.
    scroll.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

    // In a vertical split, the left component is placed on top and the right component below.
    this.setLeftComponent(scroll);

    // the listener registers itself on the tree
    new CounterSelectorTreeMouseListener(tree);

    _selectedListModel = new CounterSelectorListModel();
    JList list = new JList(_selectedListModel);
    this.setRightComponent(list);

    new CounterListMouseListener(list);

    // The top pane receives 60% of any extra space when the split is resized.
    this.setResizeWeight(0.6);
  }

  public final class CounterSelectorTreeMouseListener extends MouseAdapter {
    protected JTree _tree = null;

    public CounterSelectorTreeMouseListener(JTree tree) {
      _tree = tree;
      _tree.addMouseListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
      // Only the second click of a double click acts; single presses are left to the tree's own
      // selection handling.
      if (e.getClickCount() != 2) {
        return;
      }
      TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
      if (path == null) {
        return;
      }
      Object[] objects = path.getPath();
      // A path of one element is the root alone, which has no parent object to pair with a
      // counter.
      if (objects.length < 2) {
        return;
      }
      // A counter leaf sits directly under its object node, so the last two path elements give the
      // counter and the snapshot it belongs to.
      Object counter = objects[objects.length - 1];
      Object object = objects[objects.length - 2];

      if (counter instanceof CounterSelectorTreeModel.CounterSelectorTreeNode
              && object instanceof CounterSelectorTreeModel.CounterSelectorTreeNode) {
        counter =
              ((CounterSelectorTreeModel.CounterSelectorTreeNode) counter).getUserObject();
        object =
              ((CounterSelectorTreeModel.CounterSelectorTreeNode) object).getUserObject();
        if (counter instanceof CounterSelectorTreeModel.CounterInstanceNodeInfo
                && object instanceof PerfObjectSnapshotReader) {
          CounterSelectorTreeModel.CounterInstanceNodeInfo counterInfo =
                  (CounterSelectorTreeModel.CounterInstanceNodeInfo) counter;
          PerfObjectSnapshotReader objSnapshot =
                  (PerfObjectSnapshotReader) object;
          // The chart changes only when the list accepted the counter, so repeating the double
          // click never adds a second series.
          if (_selectedListModel.addCounterInstance(counterInfo.getCounterInstance(),
                  objSnapshot, counterInfo.getCounter())) {
            _chartModel.addCounterInstance(counterInfo.getCounterInstance());
            _chartTab.refresh();
          }
        }
      }
    }
  }

  public final class CounterListMouseListener extends MouseAdapter {
    protected JList _list = null;

    public CounterListMouseListener(JList list) {
      _list = list;
      _list.addMouseListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
      // A double press deletes; any other press, including the first click of a double click,
      // highlights.
      if (e.getClickCount() == 2) {
        deleteSelected();
      } else {
        highlightSelected();
      }
    }

    private void deleteSelected() {
      int[] indices = _list.getSelectedIndices();
      if (indices.length <= 0) {
        return;
      }
      // Going from the last selected index backward keeps the lower indices pointing at their
      // rows, since each removal shifts only later rows up.
      for (int i = indices.length - 1; i >= 0; i--) {
        // The counter is read before its row is removed. Its series number is looked up while the
        // counter is still in the chart model, ahead of removeCounterInstance.
        CounterInstance ci = _selectedListModel.getCounterInstance(indices[i]);
        _selectedListModel.remove(new int[] {indices[i]});
        _chartTab.removeSeriesColor(_chartModel.getSeriesNo(ci));
        _chartModel.removeCounterInstance(ci);
      }
    }

    private void highlightSelected() {
      int[] indices = _list.getSelectedIndices();
      if (indices.length <= 0) {
        return;
      }
      // When several rows are selected, only the first is highlighted.
      CounterInstance ci = _selectedListModel.getCounterInstance(indices[0]);
      _chartTab.highlightSeries(_chartModel.getSeriesNo(ci));
    }
  }

}
