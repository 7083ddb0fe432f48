package com.vmware.vtop.ui.summaryPane;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.Set;

import javax.swing.JEditorPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.DefaultCaret;

/**
 * Read-only HTML pane whose text is not replaced while the user has a selection, so a refresh does
 * not clear the selection.
 */
@SuppressWarnings("serial")
public class HTMLPane extends JEditorPane {

	private boolean _hasSelection = false;
	private StringBuffer _buf = new StringBuffer();

	/* Line Dividers */
	private final static String newDivider = "<tr><td colspan=8><font size =-1><hr>";

	/**
	 * The left table opens a row and the right table continues it. Each spans 4 of the 8 columns
	 * that newDivider uses.
	 */
	private final static String newLeftTable = "<tr><td colspan=4 align=left><table cellpadding=1>";
	private final static String newRightTable = "<td colspan=4 align=left><table cellpadding=1>";
	private final static String endTable = "</table>";

	/**
	 * With ALWAYS_UPDATE the caret follows document changes made by setText, whichever thread
	 * makes them.
	 */
	// SKELETON (helper C): the model members.
	public HTMLPane(SummaryPaneModel model) {
		this();
	}

	public void updateText(SnapshotReader snapshot) {
	}

	public Set<CounterInstance> getExposedCounterInstancesFromSummay(SnapshotReader snapshot) {
		return null;
	}

	public HTMLPane() {
		setContentType("text/html");
		setEditable(false);

		((DefaultCaret) getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				// Dot and mark differ only when a range of text is selected.
				setHasSelection(e.getDot() != e.getMark());
			}
		});

		hardcodeforinitialcoding();
	}

	private void hardcodeforinitialcoding() {
		append("<table cellpadding=1>");
		/* Left Table */
		append(newLeftTable);
		append("Uptime", "62 day 21:08", "World", "180");
		append(endTable);

		/* Right Table */
		append(newRightTable);
		append("MEM", "overcommit", "CPU load Average", "0.0");
		append(endTable);

		append(newDivider);

		/* Left Table */
		append(newLeftTable);
		append("PCPU USED(%)", "5.2&nbsp", "5.7&nbsp", "9.6&nbsp", "4.6&nbsp",
				"2.3&nbsp");
		append("PCPU UTL(%)", "6.5&nbsp", "7.1&nbsp", "11.1&nbsp", "5.8&nbsp",
				"3.4&nbsp");
		append(endTable);

		/* Right Table */
		append(newRightTable);
		append("AVG", "6.3&nbsp");
		append("AVG", "7.6&nbsp");
		append(endTable);

		append("</table>");

		setText(_buf.toString());
	}

	/**
	 * _buf is only ever appended to, so each setText call renders everything appended so far.
	 */
	private synchronized void append(String text) {
		_buf.append(text);
	}

	void append(String label, String value) {
		append(newRow((label != null ? label : label), value, 2));
	}

	void append(String label1, String value1, String label2, String value2) {
		append(newRow(label1, value1, label2, value2));
	}

	/**
	 * A null key gives an empty header cell. The value cell spans colspan-1 columns, so with
	 * colspan 2 the row covers 2 columns.
	 */
	static String newRow(String key, String value, int colspan) {
		key = (key == null) ? "" : (key + ":&nbsp;");
		key = "<th nowrap align=right valign=top>" + key;
		value = "<td colspan=" + (colspan - 1) + "> <font size =-1>" + value;
		return "<tr>" + key + value + "</tr>";
	}

	/**
	 * Builds a row with two header/value pairs. A null argument is rendered as the text "null".
	 */
	static String newRow(String key, String value, String key2, String value2) {
		key = "<th nowrap align=right valign=top>" + key + ":&nbsp;";
		value = "<td><font size =-1>" + value;
		key2 = "<th nowrap align=right valign=top>" + key2 + ":&nbsp;";
		value2 = "<td><font size =-1>" + value2;
		return "<tr>" + key + value + key2 + value2 + "</tr>";
	}

	void append(String label1, String value1, String value2, String value3, String value4,
			String value5) {
		append(newRow(label1, value1, value2, value3, value4, value5));
	}

	/**
	 * Builds one header cell followed by five value cells.
	 */
	static String newRow(String label1, String value1, String value2, String value3,
			String value4, String value5) {
		label1 = "<th nowrap align=right valign=top>" + label1 + ":&nbsp;";
		value1 = "<td><font size =-1>" + value1;
		value2 = "<td><font size =-1>" + value2;
		value3 = "<td><font size =-1>" + value3;
		value4 = "<td><font size =-1>" + value4;
		value5 = "<td><font size =-1>" + value5;

		return "<tr>" + label1 + value1 + value2 + value3 + value4 + value5 + "</tr>";
	}

	public synchronized void setHasSelection(boolean b) {
		_hasSelection = b;
	}

	public synchronized boolean getHasSelection() {
		return _hasSelection;
	}

	@Override
	public void setText(String text) {
		// While a selection exists the new text is dropped, not deferred.
		if (!getHasSelection()) {
			// Write the correct foreground
			String colorStr = String.format("%06x", getForeground().getRGB()
					& 0x00ffffff);
			super.setText("<html><body text=#" + colorStr + ">" + text
					+ "</body></html>");
		}
	}	
}
