/*
 * Extends the default summary heading with a table row showing Power Usage and Power Cap from the
 * "Power" object type. updateSnapshot passes the reader to the parent first and only then resolves
 * the type, since the lookup goes through that reader. The type is cached after the first non-null
 * lookup.
 */
package com.vmware.vtop.ui.summaryPane;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

@SuppressWarnings("serial")
public class PowerSummaryPaneModel extends DefaultSummaryPaneModel implements 
		SummaryPaneModel {

	/**
	 * Stays null, and is looked up again on the next call, while the reader has no "Power" type;
	 * once set, it is reused for later snapshots.
	 */
	PerfObjectType _powerPerfType = null;
	
	public PowerSummaryPaneModel(SnapshotReader snapshotReader) {
		super(snapshotReader);
	}
	
	public PowerSummaryPaneModel() {
		super();
	}

	@Override
	public void updateSnapshot(SnapshotReader snapshotReader) {
		super.updateSnapshot(snapshotReader);
		getPowerPerfType();
	}

	@Override
	public String getHeadingText() {
		// getText fills _buf with the default heading and getPowerText appends to the same buffer,
		// so this order fixes where the power row appears.
		getText();
		getPowerText();
		return _buf.toString();
	}

	private void getPowerText() {
		// The "0W" pattern formats whole numbers with a literal W suffix.
		DecimalFormat df = new DecimalFormat("0W");
		append("<table cellpadding=1>");
		ArrayList<DisplayPair> displayList = new ArrayList<DisplayPair>();

		displayList.add(new DisplayPair("Power Usage:", 
		        getHeadValue(_powerPerfType, "Power Usage", df)));
		displayList.add(new DisplayPair("Power Cap:", 
		        getHeadValue(_powerPerfType, "Power Cap", df)));
		
		append(newRow(displayList));
		append("</table>");
	}

	private PerfObjectType getPowerPerfType() {
		if (_powerPerfType == null) {
			_powerPerfType = _snapshotReader.getObjectManagerReader().getType(
					"Power");	
		}
		return _powerPerfType;
	}
	
	@Override
	public Set<CounterInstance> getExposedCounterInstancesFromSummary(
			SnapshotReader snapshot) {
		// Limits the exposed counters to those of the Power type.
		return getExposedCounterInstancesByType(snapshot, getPowerPerfType());
	}

}
