/*
 * Shows a split view with a counter selector tree on the left and a JFreeChart line chart on the
 * right, both fed from the fetcher's repository through a ChartXYDataModel and a
 * CounterSelectorTreeModel. refreshData updates the data model's series first and then the tree
 * model. Clicking a legend entry highlights that series by swapping its paint and stroke, and the
 * originals are remembered so the single active highlight can be undone. removeSeriesColor keeps
 * the renderer's per-series styles aligned with dataset positions when a series is dropped.
 */
package com.vmware.vtop.ui.chart;

import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.VTopTab;
import com.vmware.vtop.ui.data.loader.DataFetcher;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.text.SimpleDateFormat;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.LegendItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultXYDataset;

public class ChartTab extends VTopTab
{
   private static final long serialVersionUID = 1L;

   public ChartTab(DataFetcher fetcher) {
      super(fetcher);
      
      // The models are created before the selector tree and the chart because both depend on them:
      // the tree is given this tab, and the chart is bound to the data model's dataset.
      _treeModel = new CounterSelectorTreeModel();
      _dataModel = new ChartXYDataModel( fetcher.getRepository());
      
      _counterSelector = new CounterSelectorTree(this);
      _chartPanel = new ChartPanel(null, true);
      // The chart draws straight from the dataset object the data model fills, so changes made in
      // readSeries show without rebinding.
      _chart = ChartFactory.createXYLineChart(null, // title
               "Server Time", // xaxis name
               null, // yaxis name
               _dataModel.getDataset(), // dataset
               PlotOrientation.VERTICAL, true, // legend?
               false, // tooltips
               false // urls
      );
      
      _chartPanel.setChart(_chart);
      
      // customize the X Axis
      DateAxis xAxis = new DateAxis("Server Time"); 
      // Replaces the default domain axis so the x values, which the data model stores as
      // millisecond times, are shown as clock time.
      xAxis.setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));
      _chartPlot = _chart.getXYPlot();
      _chartPlot.setDomainAxis(xAxis);
      
      // renderer used to control the series colors and strokes
      _xyRenderer = _chartPlot.getRenderer();
      
      /* initialize the selector tree */
      refreshData(fetcher.getLatestSnapshot());
      
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_counterSelector), _chartPanel);
      // Gives the left pane 40 percent of any extra width when the split pane is resized.
      splitPane.setResizeWeight(.4); // weight the left side a little smaller to start
      add(splitPane, BorderLayout.CENTER);
      addMouseListener();
   }
   
   public static String getTabName() {
      return "Chart";
   }

   protected CounterSelectorTree    _counterSelector = null;
   protected CounterSelectorTreeModel _treeModel       = null;
   protected ChartPanel     _chartPanel      = null;
   protected JFreeChart     _chart           = null;
   private XYPlot _chartPlot;
   private XYItemRenderer _xyRenderer;
   
   protected ChartXYDataModel _dataModel       = null;
   
   /**
    * A value of -1 means no series is highlighted, and the saved paint and stroke are then null.
    */
   private int _lastHighlightSeries = -1;
   private Paint _lastHighlightColor = null;
   private Stroke _lastHighlightStroke = null;
   
   /**
    * Returns immediately when nothing is highlighted, so callers may invoke it unconditionally
    * before changing highlight state.
    */
   private void restoreHighlight() {
      if (_lastHighlightSeries < 0) {
         return;
      }
      _xyRenderer.setSeriesPaint(_lastHighlightSeries, _lastHighlightColor);
      _xyRenderer.setSeriesStroke(_lastHighlightSeries, _lastHighlightStroke);
      _lastHighlightSeries = -1;
      _lastHighlightColor = null;
      _lastHighlightStroke = null;
   }
   /**
    * Clears any earlier highlight first, so at most one series is highlighted; a BasicStroke is
    * replaced by one four times wider (width 1.0 becomes 4.0), while other stroke types keep their
    * stroke and only turn dark gray.
    */
   public synchronized void highlightSeries(int index) {
      restoreHighlight();
      if (index < 0) {
         return;
      }
      _lastHighlightSeries = index;
      _lastHighlightColor= _xyRenderer.getSeriesPaint(index);
      _xyRenderer.setSeriesPaint(index, Color.DARK_GRAY);
      Stroke stroke = _xyRenderer.getSeriesStroke(index);
      _lastHighlightStroke = stroke;
      if (stroke instanceof BasicStroke) {
         BasicStroke bs = (BasicStroke)stroke;
         stroke = new BasicStroke( (bs.getLineWidth() * 4.0f));
         _xyRenderer.setSeriesStroke( index, stroke);
      }
   }

   /**
    * Shifts the paint and stroke of every series after index down one slot so they keep their look
    * once the dataset renumbers them: with count 4 and index 1, styles a b c d become a c d, and
    * slot 3 is cleared to null. The count is read from the dataset at call time.
    */
   public synchronized void removeSeriesColor (int index) {
      if (index < 0) {
         return;
      }
      // A highlight on the removed series is undone; a highlight on a later series moves down with
      // the shift so the saved index still points at the same series.
      if (index == _lastHighlightSeries) {
         restoreHighlight();
      } else if (index < _lastHighlightSeries) {
         _lastHighlightSeries--;
      }
      
      DefaultXYDataset dataset = _dataModel.getDataset();
      int count = dataset.getSeriesCount();
      
      Paint[] color = new Paint[count];
      Stroke[] stroke = new Stroke[count];
      for (int i=0; i < count; i++) {
         color[i] = _xyRenderer.getSeriesPaint(i);
         stroke[i] = _xyRenderer.getSeriesStroke(i);
      }
      
      for (int j=index; j < count-1; j++) {
         color[j] = color[j+1];
         stroke[j] = stroke[j+1];
      }
      
      for (int i=0; i < count-1; i++) {
         _xyRenderer.setSeriesPaint(i, color[i]);
         _xyRenderer.setSeriesStroke(i, stroke[i]);
      }
      _xyRenderer.setSeriesPaint(count-1, null);
      _xyRenderer.setSeriesStroke(count-1, null);
   }
   
   private void addMouseListener() {
      _chartPanel.addChartMouseListener( new ChartMouseListener() {

         public void chartMouseClicked(ChartMouseEvent event) {
            ChartEntity entity = event.getEntity();
            if (entity instanceof LegendItemEntity) {
               DefaultXYDataset dataset = _dataModel.getDataset();
               // Legend items carry the series key, which is mapped back to its current dataset
               // position; an unknown key gives -1 and is ignored.
               int index = dataset.indexOf( ((LegendItemEntity)entity).getSeriesKey());
               if (index >= 0) {
                  highlightSeries(index);
               }
            } else {
               // Any click outside a legend item clears the highlight.
               restoreHighlight();
            }
         }

         public void chartMouseMoved(ChartMouseEvent event) {
            // do nothing.
         }});
     
   }
   
   public CounterSelectorTreeModel getSelectedTreeModel() {
      return _treeModel;
   }
   
   public ChartXYDataModel getDataModel() {
      return _dataModel;
   }
    
   @Override
   public void refreshData(SnapshotReader snapshot) {
      _dataModel.readSeries(snapshot);
      _treeModel.refreshData(snapshot);
   }
   
   /**
    * With a null snapshot the data model adds no new point and only rebuilds the dataset from the
    * series it holds and the repository history.
    */
   public void refresh() {  //just refresh data
      refreshData(null);
   }
   
}
