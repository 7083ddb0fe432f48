/*
 * Turns repository snapshots into chart series: each tracked counter instance maps, in insertion
 * order, to an XYDataSeries of time against numeric value. readSeries empties the shared
 * DefaultXYDataset, fills each series once from every stored snapshot, appends the given snapshot
 * unless the series already covers it, and puts the series' arrays back into the dataset.
 * addCounterInstance and removeCounterInstance change the tracked set, and they and readSeries are
 * synchronized on this model. Point times come from parsing the snapshot date string, with uptime
 * as the fallback.
 */
package com.vmware.vtop.ui.chart;

import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.impl.export.ExporterUtil;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.xy.DefaultXYDataset;

public class ChartXYDataModel
{
   
   protected static final DateFormat DATE_FORMAT1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
   protected static final DateFormat DATE_FORMAT2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
   
   /**
    * Increments for every added counter and is never reset, so each XYDataSeries gets a distinct
    * id even after removals.
    */
   protected int _seriesId = 0;
   protected RepositoryReader _repo;
   protected DefaultXYDataset _dataset = new DefaultXYDataset();
   
   /**
    * Holds the inputs of one readSeries pass, read once so every counter sees the same values: the
    * display limit from the global configuration, the snapshot being added, and the repository's
    * full snapshot list.
    */
   private class CurrentWorkContext
   {
      int _nMaxDisplayedSnapshots = 0;
      List<SnapshotReader> _snapshots = null;
      SnapshotReader _currentSnapshot = null;
      
      CurrentWorkContext(SnapshotReader snapshot) {
         VTopConfig config = VTopMain.getInstance().getGlobalConfiguration();
         _nMaxDisplayedSnapshots = config.getMaxDisplayedSnapshots();
         _currentSnapshot = snapshot;
         _snapshots = _repo.getAllSnapshots();
      }
   }
   
   public ChartXYDataModel(RepositoryReader repo) {
      _repo = repo;
   }
   
   /**
    * LinkedHashMap keeps insertion order, so series are re-added to the dataset in the order their
    * counters were added.
    */
   Map<CounterInstance, XYDataSeries> _counters = new LinkedHashMap<CounterInstance, XYDataSeries>();
   
   protected void resizeAllDataSeries(int n) {
      Collection<XYDataSeries> dataSeries = _counters.values();
      for (XYDataSeries series : dataSeries) {
         series.setMaxSize(n);
      }
   }
   
   /**
    * Adds every counter seen in any stored snapshot, then drops those whose object or counter
    * lookup throws or that lack an export category or name; returns false when there are no
    * snapshots or nothing survives.
    */
   protected boolean getAllCounters(CurrentWorkContext context) {
      // get the union of all counters
      if (context._snapshots.size() <= 0) {
         return false;
      }
      for (SnapshotReader snap : context._snapshots) {
         Set<CounterInstance> cis = snap.getAllCounters();
         for (CounterInstance c : cis) {
            addCounterInstance(c);
         }
      }
      // remove any counters which are not suitable.
      Iterator<CounterInstance> it = _counters.keySet().iterator();
      while (it.hasNext()) {
         CounterInstance c = it.next();
         
         PerfObject obj = null;
         PerfCounter counter = null;
         try {
            obj = _repo.getObjectManager().getObject(c.getOid());
            counter = obj.getType().getCounter(c.getCid());
            if (counter.getDerivedDataType().asSubclass(Number.class) == null) {
               it.remove();
            }
            // The export category and name are what getSeriesName composes into the series label.
            if (counter.getExportCategory() == null || counter.getExportName() == null) {
               it.remove();
            }
         } catch (Exception e) {
            it.remove();
         }
      }
      if (_counters.size() < 1) {
         return false;
      } else {
         return true;
      }
   }
   
   /**
    * Readings that are null, hold null or are not numeric add no point, so a series can hold fewer
    * points than there are snapshots.
    */
   protected void addXY(long time, CounterReading v, XYDataSeries xy) {
      if (v == null || v.getValue() == null) {
         return;
      }
      Object value = v.getValue();
      if (!(value instanceof  Number))
      {
         return;
      }
      double y = ((Number)value).doubleValue();
      xy.addDataPoint(time, y);
   }
   
   /**
    * DateFormat.parse(String) need not consume all of its text, so the format with milliseconds is
    * tried first; a seconds-only format would drop the fraction. If neither format parses, uptime
    * is used.
    */
   protected static long readSnapshotTime(SnapshotReader snapshot) {
      String date = snapshot.getDate();
      Date time = null;
      try {
         time = DATE_FORMAT1.parse(date);
      } catch (Exception e) {
         try {
            time = DATE_FORMAT2.parse(date);
         } catch (Exception e2) {
         }
      }
      // A parsed date gives epoch milliseconds through Date.getTime.
      return (time == null) ? snapshot.getUptime() : time.getTime();
   }
   
   /**
    * Fills a series from every stored snapshot in list order, but only while the series is not yet
    * initialized, then records the highest sid seen as the series' last sid; with an empty list
    * that sid stays -1.
    */
   protected void readOldSnapshots(CounterInstance c, CurrentWorkContext context, XYDataSeries xy) {
      if (xy.isInitialized()) {
         return;
      }

      if (_repo == null || context._snapshots == null) {
         return;
      }
      int sid = -1;
      for (SnapshotReader snapshot : context._snapshots) {
         CounterReading reading = snapshot.getCounterValue(c.getOid(), c.getCid());
         addXY(readSnapshotTime(snapshot), reading, xy);
         if (sid < snapshot.getSid()) {
            sid = snapshot.getSid();
         }
      }

      xy.setLastSid(sid);// update to latest sid
      return;
   }
   
   /**
    * Appends one point for the context's snapshot unless the series reports that sid as already
    * covered; a null snapshot adds nothing.
    */
   protected void readLatestSnapshot(CounterInstance c, CurrentWorkContext context, XYDataSeries xy) {
      SnapshotReader snapshot = context._currentSnapshot;
      if (snapshot == null) {
         return;
      }
      // NOTE the current snapshot may be older than the last initialized snapshot.  Ignore these cases
      if (xy.isUpdated(snapshot.getSid())) {
         return;
      }
      CounterReading v = snapshot.getCounterValue(c.getOid(), c.getCid());
      addXY(readSnapshotTime(snapshot), v, xy);
      xy.setLastSid(snapshot.getSid());
      return;
   }
   
   /**
    * Builds the label from the counter's export category, the object's name and the counter's
    * export name, and returns null when the object or counter is not found.
    */
   protected String getSeriesName(CounterInstance c) {
      PerfObject obj = _repo.getObjectManager().getObject(c.getOid());
      if (obj == null) {
         return null;
      }
      PerfCounter pc = obj.getType().getCounter(c.getCid());
      if (pc == null) {
         return null;
      }
      String instance = obj.getName();
      String category = pc.getExportCategory();
      String counter = pc.getExportName();
      return ExporterUtil.composeCounterInstance(category, instance, counter);
   }
   
   /**
    * A series whose x or y array is null is left out of the dataset, which also makes getSeriesNo
    * return -1 for it.
    */
   protected void addDataSeries(CounterInstance c, XYDataSeries xy, DefaultXYDataset dataset) {
      double[] x = xy.getX();
      double[] y = xy.getY();
      if (x == null || y == null) {
         return;
      }
      double[][] data = new double[2][];
      data[0] = x;
      data[1] = y;
      dataset.addSeries(xy.getKey(), data);
   }
   
   /* add the counter instance (oid, cid) to the chart
    * returns true if added, else (if it already exists), returns false
    */
   public synchronized boolean  addCounterInstance(CounterInstance c) {
      if (_counters.get(c) != null) {
         return false;
      }
      // The name may be null when the object or counter is unknown; the series gets its points on
      // the next readSeries.
      XYDataSeries data = new XYDataSeries(_seriesId++, getSeriesName(c));
      _counters.put(c, data);
      return true;
   }
   
   /* remove the counter instance (oid, cid) from the chart
    * and its series from the dataset.
    * 
    * returns true if removed, else false.
    */
   public synchronized boolean removeCounterInstance(CounterInstance c) {
      // An untracked counter returns false without touching the dataset.
      XYDataSeries series = _counters.remove(c);
      if (series == null) {
         return false;
      }
      _dataset.removeSeries(series.getKey());
      return true;
   }
   
   public int getSeriesNo(CounterInstance c) {
      XYDataSeries series = _counters.get(c);
      if (series == null) {
         return -1;
      }
      // Linear search by key, because dataset positions change whenever series are removed and
      // re-added.
      for (int i=0; i < _dataset.getSeriesCount(); i++) {
         if (_dataset.getSeriesKey(i).compareTo(series.getKey()) ==  0) {
            return i;
         }
      }
      return -1;
   }
   
   /* read all counters for a given snapshot
    * requires that the set of counters has already been determined.
    */
   public synchronized void readSeries(SnapshotReader snapshot) {
      // clear all series from the dataset
      int count = _dataset.getSeriesCount();
      // Always removes position 0, since each removal shifts the rest down: three series are
      // cleared in three steps.
      for (int i=0; i < count;i++) {
         _dataset.removeSeries(_dataset.getSeriesKey(0));
      }
      CurrentWorkContext context = new CurrentWorkContext(snapshot);
      // Applies the configured display limit to every series before any new point is added.
      resizeAllDataSeries(context._nMaxDisplayedSnapshots);
      for (Map.Entry<CounterInstance, XYDataSeries> line : _counters.entrySet()) {
         CounterInstance c = line.getKey();
         XYDataSeries xy = line.getValue();
         // History is read before the current snapshot, so the current snapshot's sid check sees
         // the last sid set by the backfill.
         readOldSnapshots(c, context, xy);
         readLatestSnapshot(c, context, xy);
         addDataSeries(c, xy, _dataset);
      }
   }
   
   public DefaultXYDataset getDataset() {
      return _dataset;
   }
}
