/*
 * Shows a summary model's heading text as read-only HTML, wrapped in a body tag coloured with the
 * component's foreground. A caret listener records whether a range is selected, and setText drops
 * new text while a selection exists, so periodic refreshes do not wipe what the user has
 * highlighted. updateText has the model take the snapshot, then builds the heading and hands it to
 * setText.
 */
package com.vmware.vtop.ui.summaryPane;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.awt.EventQueue;
import java.util.Set;

import javax.swing.JEditorPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.DefaultCaret;

@SuppressWarnings("serial")
public class HTMLPane extends JEditorPane {

	/**
	 * Read and written only through the synchronized accessors below.
	 */
	private boolean _hasSelection = false;

	private SummaryPaneModel _model;

	public HTMLPane(SummaryPaneModel model) {
		_model = model;
		setContentType("text/html");
		setEditable(false);

		((DefaultCaret) getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		// Dot and mark differ only while a range of text is selected.
		addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				setHasSelection(e.getDot() != e.getMark());
			}
		});
	}

	/**
	 * Shows the model's heading for the snapshot. The text is built on the calling thread and set
	 * on the event dispatch thread, since a refresh runs on a background worker.
	 */
	public void updateText(SnapshotReader snapshot) {
		_model.updateSnapshot(snapshot);
		final String text = _model.getHeadingText();
		if (EventQueue.isDispatchThread()) {
			setText(text);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					setText(text);
				}
			});
		}
	}

	public Set<CounterInstance> getExposedCounterInstancesFromSummary(SnapshotReader snapshot) {
		return _model.getExposedCounterInstancesFromSummary(snapshot);
	}

	public synchronized void setHasSelection(boolean b) {
		_hasSelection = b;
	}

	public synchronized boolean getHasSelection() {
		return _hasSelection;
	}

	@Override
	public void setText(String text) {
		// A refresh arriving during a selection is discarded rather than queued; the next
		// updateText after the selection clears supplies current text.
		if (!getHasSelection()) {
			// Write the correct foreground
			String colorStr = String.format("%06x", getForeground().getRGB()
					& 0x00ffffff);
			// Masking drops the alpha byte so six hex digits remain, e.g. opaque black 0xFF000000
			// gives "000000".
			super.setText("<html><body text=#" + colorStr + ">" + text
					+ "</body></html>");
		}
	}	
}
