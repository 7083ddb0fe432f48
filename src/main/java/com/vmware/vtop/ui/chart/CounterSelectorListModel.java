/*
 * Holds the counters chosen for charting as a Swing list model, where each row is a
 * CounterInstanceInfo whose label combines object type, instance, counter and export name. A map
 * keyed by CounterInstance tracks the rows so the same counter cannot be added twice, and the
 * array remove drops entries from both the map and the list. Callers look up the CounterInstance
 * behind a row by its index.
 */
package com.vmware.vtop.ui.chart;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.impl.export.ExporterUtil;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;

public class CounterSelectorListModel extends DefaultListModel {
  private static final long serialVersionUID = 1L;

  /**
   * Maps each listed counter to its row object; addCounterInstance checks this map to reject
   * duplicates, and remove(int[]) takes entries out of it.
   */
  private Map<CounterInstance, CounterInstanceInfo> _selectedCounter = new HashMap<CounterInstance, CounterInstanceInfo>();

  public final class CounterInstanceInfo implements Comparable<CounterInstanceInfo> {

    CounterInstance _ci;

    PerfObjectSnapshotReader _object;

    PerfCounter _counter;

    String _name;

    public CounterInstanceInfo(CounterInstance ci, PerfObjectSnapshotReader object,
            PerfCounter counter) {
      _ci = ci;
      _object = object;
      _counter = counter;

      String instance = _object.getPerfObject().getName();
      String category = _counter.getExportCategory();
      String counterName = _counter.getExportName();

      // The label has the form type:instance:counter - exported name. For example, a type shown as
      // CPU, instance 0 and counter Usage give "CPU:0:Usage - " followed by what ExporterUtil
      // composes from category, instance and export name.
      StringBuilder buff = new StringBuilder();
      buff.append(_object.getPerfObject().getType().getDisplayName());
      buff.append(":");
      buff.append(instance);
      buff.append(":");
      buff.append(_counter.getDisplayName());
      buff.append(" - ");
      buff.append(ExporterUtil.composeCounterInstance(category, instance, counterName));
      _name = buff.toString();
    }

    /**
     * Equality and hashing use only the counter instance, so two rows for one counter are equal
     * whatever their labels say.
     */
    @Override
    public int hashCode() {
      return _ci.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      return _ci.equals(((CounterInstanceInfo) obj)._ci);
    }

    @Override
    public String toString() {
      return _name;
    }

    @Override
    public int compareTo(CounterInstanceInfo o) {
      if (o == null) {
        return 1;
      } else {
        int result = _name.compareTo(o._name);
        if (result != 0) {
          return result;
        } else {
          return _ci.compareTo(o._ci);
        }
      }
    }

  }

  public CounterSelectorListModel() {
  }

  public synchronized boolean addCounterInstance(CounterInstance ci, PerfObjectSnapshotReader obj,
          PerfCounter counter) {
    // Returns false and leaves the list untouched when the counter is already listed.
    if (_selectedCounter.get(ci) != null) {
      return false;
    } else {
      CounterInstanceInfo info = new CounterInstanceInfo(ci, obj, counter);
      _selectedCounter.put(ci, info);
      this.addElement(info);
      return true;
    }
  }

  public synchronized CounterInstance getCounterInstance(int index) {
    Object obj = get(index);
    if (obj instanceof CounterInstanceInfo) {
      return ((CounterInstanceInfo) obj)._ci;
    } else {
      return null;
    }
  }

  public synchronized List<CounterInstance> remove(int[] indices) {
    List<CounterInstance> removedCIs = new ArrayList<CounterInstance>();

    if (indices == null || indices.length == 0) {
      return removedCIs;
    }
    // Counters and map entries are gathered in a first pass, while every index still refers to the
    // row it named.
    for (int i : indices) {
      Object obj = get(i);
      if (obj instanceof CounterInstanceInfo) {
        CounterInstance ci = ((CounterInstanceInfo) obj)._ci;
        removedCIs.add(ci);
        _selectedCounter.remove(ci);
      }
    }
    // Any failure during list removal is swallowed after the map entries are already gone, and the
    // collected counters are still returned.
    try {
      // Removing from the last array entry backward keeps earlier positions valid when indices
      // increase, e.g. [1, 3] removes row 3 and then row 1. remove(int) here is DefaultListModel's
      // single-row removal, not this overload.
      for (int i = (indices.length - 1); i >= 0; i--) {
        this.remove(indices[i]);
      }
    } catch (Exception e) {
      // quietly go on
    }
    return removedCIs;
  }

}
