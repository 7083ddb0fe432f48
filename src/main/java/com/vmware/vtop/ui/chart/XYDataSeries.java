/*
 * Keeps a bounded sliding window of x/y points for one chart series, keyed by a SeriesKey of id
 * and name. addDataPoint drops the oldest points so that at most _maxSize remain, and setMaxSize
 * shrinks the window at once. _lastSid records the last sample id applied, so callers can tell
 * whether the series is behind. The min, max and current reads scan the y list and give 0.0 when
 * it is empty.
 */
package com.vmware.vtop.ui.chart;

import java.util.LinkedList;
import java.util.List;

public class XYDataSeries {

  /**
   * The window size; the default of 1 keeps only the newest point until setMaxSize raises it.
   */
  protected int _maxSize = 1;

  /**
   * -1 means no sample has been applied yet, which isInitialized reports.
   */
  protected int _lastSid = -1;

  protected List<Double> _x = new LinkedList<Double>();

  protected List<Double> _y = new LinkedList<Double>();

  protected SeriesKey _key;

  public XYDataSeries(int id, String name) {
    _key = new SeriesKey(id, name);
  }

  public Comparable<?> getKey() {
    return _key;
  }

  public boolean isInitialized() {
    return _lastSid >= 0;
  }

  /**
   * True when the recorded sample id is at least the one given; with 5 recorded, asking 5 gives
   * true and asking 6 gives false.
   */
  public boolean isUpdated(int lastSid) {
    if (_lastSid < lastSid) {
      return false;
    } else {
      return true;
    }
  }

  public void setLastSid(int lastSid) {
    this._lastSid = lastSid;
  }

  public void addDataPoint(double x, double y) {
    // Trimming to one below the limit first leaves room for the new point. With _maxSize 3 and
    // points a, b, c, adding d drops a and leaves b, c, d.
    resizeDataSeries(_maxSize - 1);
    this._x.add(x);
    this._y.add(y);
  }

  public void resizeDataSeries(int m) {
    if (m < 0) {
      return;
    }
    // The oldest points are at the front of both lists, which always stay the same length.
    while (this._x.size() > m) {
      this._x.remove(0);
      this._y.remove(0);
    }
  }

  public void setMaxSize(int m) {
    // Zero or negative sizes are ignored.
    if (m > 0) {
      this._maxSize = m;
      resizeDataSeries(this._maxSize);
    }
  }

  protected static double[] toArray(List<Double> list) {
    // A null or empty list gives null rather than an empty array.
    if (list != null && list.size() > 0) {
      double[] array = new double[list.size()];
      for (int i = 0; i < list.size(); i++) {
        array[i] = list.get(i);
      }
      return array;
    } else {
      return null;
    }
  }

  public double[] getX() {
    return toArray(this._x);
  }

  public double[] getY() {
    return toArray(this._y);
  }

  public double getMin() {
    Double min = null;
    // After the first entry, null entries are skipped and the smallest value is kept.
    for (Double v : this._y) {
      if (min == null) {
        min = v;
      } else {
        if (v == null) {
          continue;
        } else if (v < min) {
          min = v;
        }
      }
    }
    // A series with no points yet gives 0.0, as getCurrent does.
    return min == null ? 0.0D : min;
  }

  public double getMax() {
    Double max = null;
    for (Double v : this._y) {
      if (max == null) {
        max = v;
      } else {
        if (v == null) {
          continue;
        } else if (v > max) {
          max = v;
        }
      }
    }
    return max == null ? 0.0D : max;
  }

  public double getCurrent() {
    try {
      int n = this._y.size();
      // The last y entry is the newest point.
      return n == 0 ? 0.0D : this._y.get(n - 1);
    } catch (Exception e) {
      return 0.0;
    }
  }

  public class SeriesKey implements Comparable<SeriesKey> {

    protected int _id;

    protected String _name;

    public SeriesKey(int id, String name) {
      this._id = id;
      this._name = name;
    }

    @Override
    public String toString() {
      return _name;
    }

    @Override
    public int compareTo(SeriesKey o) {
      // Keys sort by id, then by name, with a null name before a non-null one.
      if (o == this) {
        return 0;
      }
      if (this._id < o._id) {
        return -1;
      } else if (this._id > o._id) {
        return 1;
      } else {
        if (this._name != null) {
          return this._name.compareTo(o._name);
        } else {
          return (o._name == null) ? 0 : -1;
        }
      }
    }

  }
}
