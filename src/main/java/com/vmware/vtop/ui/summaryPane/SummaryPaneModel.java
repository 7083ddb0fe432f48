package com.vmware.vtop.ui.summaryPane;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.Set;

/**
 * The shown implementation builds heading HTML and counters from the reader last passed to
 * updateSnapshot.
 */
public interface SummaryPaneModel {

	/** Get the heading text for the summary
	 * @return text for heading
	 */
	String getHeadingText();

	/** Update the snapshot
	 * @param snapshot
	 */
	void updateSnapshot(SnapshotReader snapshot);

	/** Get the counters exposed through this pane model.
	 * @param snapshot
	 */
	Set<CounterInstance> getExposedCounterInstancesFromSummary(
			SnapshotReader snapshot);

}
