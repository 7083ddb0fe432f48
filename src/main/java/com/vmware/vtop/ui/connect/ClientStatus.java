package com.vmware.vtop.ui.connect;

import com.vmware.vtop.ui.common.NamePair;

/**
 * Client settings saved to and loaded from the client status XML: refresh interval, selected top
 * tab and CPU tab columns.
 */
public class ClientStatus {
    /**
     * These toString values are the names written to and matched against the TopTab and Tab
     * elements in the status file.
     */
    public enum TopTabName {
        CPUTab {
            public String toString() {
                return ("CPUTab");
            }
        },

        MemoryTab {
            public String toString() {
                return ("MemoryTab");
            }
        },

        NetworkingTab {
            public String toString() {
                return ("NetworkingTab");
            }
        }
    }

    // Default value
    private int _interval = 5;
    private TopTabName _topTabName = TopTabName.CPUTab;
    // This is a array of Column Name which must be corresponding to the column
    // name in the data model for CPU tab
    private NamePair[] _cpuTabColumnArray = null;

    public ClientStatus() {

    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show through.
     */
    public ClientStatus(int interval, TopTabName topTabName, NamePair[] cpuTabColumnArray) {
        _interval = interval;
        _topTabName = topTabName;
        _cpuTabColumnArray = cpuTabColumnArray;
    }

    /**
     * @return the _interval
     */
    public int getInterval() {
        return _interval;
    }

    /**
     * @return the _topTabName
     */
    public TopTabName getTopTabName() {
        return _topTabName;
    }

    /**
     * @return the _cpuTabColumnArray
     */
    public NamePair[] getCpuTabColumnArray() {
        return _cpuTabColumnArray;
    }

    /**
     * @param interval
     *            the _interval to set
     */
    public void setInterval(int interval) {
        this._interval = interval;

    }

    /**
     * @param topTabName
     *            the _topTabName to set
     */
    public void setTopTabName(TopTabName topTabName) {
        this._topTabName = topTabName;

    }

    /**
     * @param cpuTabColumnArray
     *            the _cpuTabColumnArray to set
     */
    public void setCpuTabColumnArray(NamePair[] cpuTabColumnArray) {
        this._cpuTabColumnArray = cpuTabColumnArray;

    }

    public String toString() {
        // The array is concatenated as an object reference, so its entries are not listed.
        return ("{ interval: " + _interval + "\n TopTabName: " + _topTabName + "\n CpuTabColumn:\n" + _cpuTabColumnArray + "\n}");
    }

}
