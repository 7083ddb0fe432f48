/*
 * Internal dialog that collects batch-recording options and a target path, then opens a FileWriter
 * on that path and hands it to the selected internal frame's startSaveBatchFile. One shared
 * instance is built lazily by showSaveBatchFileDialog, which rebinds it to the main frame's
 * currently selected internal frame before each showing, and showDialog then resets every control
 * to its defaults. The Start button is enabled only while the file name field is non-empty, which
 * a document listener keeps in step, and the Browse action fills that field from a file chooser. A
 * file that cannot be opened leaves the dialog open with a message in the status bar.
 */
package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.VTopInternalFrame;
import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.common.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gathers the recording options and a target file, then starts saving a batch
 * file for the selected internal frame. The options allow excluding new objects,
 * unselected counters and other tabs, and stopping after a number of snapshots.
 */

public class SaveBatchFileDialog extends InternalDialog {

    protected static Log _logger = LogFactory.getLog(SaveBatchFileDialog.class);

    /**
     * Shared instance created on the first call of getSaveBatchFileDialog and reused by every
     * later call, even one made with a different VTopFrame.
     */
    private static SaveBatchFileDialog _saveBatchFileDialog;

    private JLabel _statusBar;

    private JTextField _fileNameTextField;

    private JButton _startButton;

    private JButton _cancelButton;

    private JButton _browserButton;

    private Action _startAction;

    private Action _cancelAction;

    private Action _browserAction;

    /**
     * Frame that Start sends the writer to; reassigned on each showing and null when the main
     * frame has no selected internal frame, a case Start reports in the status bar.
     */
    private VTopInternalFrame _selectedInternalFrame;

    private JRadioButton _currentCounterRadioButton;

    private JRadioButton _allCounterRadioButton;

    private JRadioButton _allObjRadioButton;

    private JCheckBox _snapshotNumCheckBox;

    private JCheckBox _excludeNewObjectsBox;

    private JCheckBox _excludeUnselectedCountersBox;

    private JCheckBox _excludeOtherTabsBox;

    /**
     * Enabled only while the stop-after checkbox is selected, and its value is read only in that
     * case.
     */
    private final JSpinner _spinner;

    public SaveBatchFileDialog(VTopFrame vTopFrame) {
        super(vTopFrame, Resources.getText("SaveBatchFileDailog.title"), false);
        Utilities.setAccessibleDescription(this, Resources.getText("SaveBatchFileDailog.title"));
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);
        JComponent cp = (JComponent) getContentPane();

        // Must run before the buttons below are built, because each JButton takes its label and
        // mnemonic from these Action objects.
        createActions();

        Icon mastheadIcon = new MastheadIcon(Resources.getText("SaveBatchFileDailog.title"));

        JLabel mastheadLabel = new JLabel(mastheadIcon);
        cp.add(mastheadLabel, BorderLayout.NORTH);

        // Starts as a single space rather than empty so the label keeps a line of height when the
        // dialog is packed.
        _statusBar = new JLabel(" ", JLabel.CENTER);
        final Font normalLabelFont = _statusBar.getFont();
        normalLabelFont.deriveFont(Font.BOLD);

        // options panel
        JPanel optionPanel = new JPanel(new BorderLayout());
        optionPanel.setBorder(new EmptyBorder(12, 12, 2, 12));

        // CollectionType PANEL
        JPanel collectiontypePanel = new JPanel(new GridLayout(0, 1));
        _excludeNewObjectsBox = new JCheckBox(
                Resources.getText("SaveBatchFileDailog.excludeNewObjects"));
        collectiontypePanel.add(_excludeNewObjectsBox);
        _excludeUnselectedCountersBox = new JCheckBox(
                Resources.getText("SaveBatchFileDailog.excludeUnselectedCounters"));
        collectiontypePanel.add(_excludeUnselectedCountersBox);
        _excludeOtherTabsBox = new JCheckBox(
                Resources.getText("SaveBatchFileDailog.excludeOtherTabs"));
        collectiontypePanel.add(_excludeOtherTabsBox);

        collectiontypePanel.setBorder(BorderFactory.createTitledBorder(Resources
                .getText("SaveBatchFileDailog.titleCollectionOptions")));

        // SNAPSHOT PANEL
        JPanel checkboxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        _snapshotNumCheckBox = new JCheckBox(
                Resources.getText("SaveBatchFileDailog.textStopCollection"));
        checkboxPanel.add(_snapshotNumCheckBox);
        // Default 10, minimum 1, step 1, so a chosen limit is always at least 1 and differs from
        // the 0 that Start passes when the checkbox is clear.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(10, 1, Integer.MAX_VALUE, 1);
        _spinner = new JSpinner(spinnerModel);
        _spinner.setEnabled(false);
        // Keeps the spinner's enabled state equal to the checkbox's state on each user click.
        _snapshotNumCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JCheckBox abstractButton = (JCheckBox) evt.getSource();
                boolean selected = abstractButton.getModel().isSelected();
                _spinner.setEnabled(selected);
            }
        });

        checkboxPanel.add(_spinner);
        checkboxPanel.setBorder(new EmptyBorder(12, 12, 2, 12));

        JPanel filePanel = new JPanel(new BorderLayout());
        JLabel fileNameLabel = new JLabel(Resources.getText("SaveBatchFileDailog.FileName"));

        filePanel.add(fileNameLabel, BorderLayout.WEST);

        _fileNameTextField = new JTextField();
        // All three document events go to updateButtonStates, so typing, deleting, and the setText
        // calls from showDialog and the browse action all re-evaluate Start.
        _fileNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateButtonStates(e);
            }

            public void insertUpdate(DocumentEvent e) {
                updateButtonStates(e);
            }

            public void removeUpdate(DocumentEvent e) {
                updateButtonStates(e);
            }
        });
        filePanel.add(_fileNameTextField, BorderLayout.CENTER);
        _browserButton = new JButton(_browserAction);
        filePanel.add(_browserButton, BorderLayout.EAST);

        filePanel.setBorder(BorderFactory.createTitledBorder(Resources
                .getText("SaveBatchFileDailog.FileLocation")));

        // BUTTON PANEL (EAST)
        // "Start" and "Cancel" button panel
        JPanel bottomPanel = new JPanel(new BorderLayout());
        // tool tip for start button
        String startButtonToolTipText = Resources.getText("BatchDialog.startButton.toolTip");
        _startButton = new JButton(_startAction);
        // Disabled at first because the field starts empty and no document event has fired yet.
        _startButton.setEnabled(false);
        _startButton.setToolTipText(startButtonToolTipText);
        _cancelButton = new JButton(_cancelAction);
        // create button panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.setBorder(new EmptyBorder(12, 12, 2, 12));
        // place buttons in their proper order
        // based on platform standards for
        // dialog button ordering
        if (VTopFrame.IS_GTK) {
            buttonPanel.add(_cancelButton);
            buttonPanel.add(_startButton);
        } else {
            buttonPanel.add(_startButton);
            buttonPanel.add(_cancelButton);
        }
        bottomPanel.add(buttonPanel, BorderLayout.NORTH);
        bottomPanel.add(_statusBar, BorderLayout.SOUTH);

        // Assemble options panel
        optionPanel.add(collectiontypePanel, BorderLayout.NORTH);
        optionPanel.add(filePanel, BorderLayout.CENTER);
        optionPanel.add(checkboxPanel, BorderLayout.SOUTH);
        // Add components to content pane
        cp.add(optionPanel, BorderLayout.CENTER);
        cp.add(bottomPanel, BorderLayout.SOUTH);
        // pack
        pack();
        setLocationRelativeTo(vTopFrame);
        // update all components alpha content to reflect current preference
        Utilities.updateTransparency(this);
    }

    /**
     * Clears the status and file name, then restores the defaults: exclude unselected counters and
     * new objects on, exclude other tabs off, no snapshot limit. Clearing a non-empty field fires
     * the document listener, which disables Start.
     */
    public void showDialog() {
        _statusBar.setText(" ");
        _fileNameTextField.setText("");
        _snapshotNumCheckBox.setSelected(false);
        _excludeUnselectedCountersBox.setSelected(true);
        _excludeNewObjectsBox.setSelected(true);
        _excludeOtherTabsBox.setSelected(false);
        // Set explicitly because setSelected on the checkbox does not fire its ActionListener, so
        // the spinner would not follow otherwise.
        _spinner.setEnabled(false);
        setVisible(true);
        // A vetoed selection is ignored; the dialog then stays visible without focus selection.
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            /* do nothing */
        }
    }

    private void setSelectedInternalFrame(VTopInternalFrame internalFrame) {
        _selectedInternalFrame = internalFrame;
    }

    /**
     * vTopFrame is used for construction only on the first call, while every call refreshes the
     * selected internal frame from it.
     */
    private static SaveBatchFileDialog getSaveBatchFileDialog(VTopFrame vTopFrame) {
        if (_saveBatchFileDialog == null) {
            _saveBatchFileDialog = new SaveBatchFileDialog(vTopFrame);
        }
        _saveBatchFileDialog.setSelectedInternalFrame(vTopFrame.getSelectedInternalFrame());
        return _saveBatchFileDialog;
    }

    public static void showSaveBatchFileDialog(VTopFrame vTopFrame) {
        SaveBatchFileDialog.getSaveBatchFileDialog(vTopFrame).showDialog();
    }

    private void createActions() {
        _browserAction = new OpenFileAction(this);
        _startAction = new AbstractAction(Resources.getText("SaveBatchFileDailog.Start")) {
            {
                putValue(Action.MNEMONIC_KEY, Resources
                        .getMnemonicInt("SaveBatchFileDailog.Start"));
            }

            public void actionPerformed(ActionEvent ev) {
                // Ignores the event when the action is disabled or the dialog is hidden.
                if (isEnabled() == false || !isVisible()) {
                    return;
                }

                _statusBar.setText("");
                if (_selectedInternalFrame == null) {
                    _statusBar
                            .setText("Before open this dialog,  Please select a data window for the batch file first");
                } else {
                    try {
                        // Opening a FileWriter creates or truncates the named file; the writer is
                        // then passed to the internal frame and not closed here.
                        FileWriter fileWriter = new FileWriter(_fileNameTextField.getText());
                        // Stays 0 when the checkbox is clear; with the checkbox selected and the
                        // spinner at 25, 25 is passed.
                        int maxSnapshotNum = 0;
                        if (_snapshotNumCheckBox.isSelected()) {
                            maxSnapshotNum = ((Integer) (_spinner.getModel().getValue()))
                                    .intValue();
                        }
                        _selectedInternalFrame.startSaveBatchFile(fileWriter,
                                _excludeUnselectedCountersBox.isSelected(),
                                _excludeNewObjectsBox.isSelected(), _excludeOtherTabsBox.isSelected(),
                                maxSnapshotNum);
                        // Hides the dialog only after the frame has accepted the writer.
                        setVisible(false);
                    } catch (IOException e) {
                        // Logs the path and shows it in the status bar, then keeps the dialog
                        // visible so another path can be tried.
                        _logger.info("Can not open file:" + _fileNameTextField.getText());
                        _statusBar.setText("Can not open file:" + _fileNameTextField.getText());
                        setVisible(true);
                    }
                }
            }
        };

        _cancelAction = new AbstractAction(Resources.getText("SaveBatchFileDailog.Cancel")) {
            {
                putValue(Action.MNEMONIC_KEY, Resources
                        .getMnemonicInt("SaveBatchFileDailog.Cancel"));
            }

            // Hides without resetting the options; the next showDialog call resets them.
            public void actionPerformed(ActionEvent ev) {
                setVisible(false);
                _statusBar.setText("");
            }
        };
    }

    /* update the "Start" button status */
    private void updateButtonStates(DocumentEvent e) {
        // Start is enabled exactly when the field has at least one character, so a field holding
        // only spaces still enables it.
        Document doc = e.getDocument();

        boolean connectEnabled = true;

        if (doc.getLength() == 0) {
            connectEnabled = false;
        }

        _startButton.setEnabled(connectEnabled);
    }

    /**
     * Opens a file chooser and puts the chosen file's path into the file name field.
     */
    private class OpenFileAction extends AbstractAction {

        /**
         * Used as the parent component of the file chooser.
         */
        SaveBatchFileDialog _dialog;

        private JFileChooser _chooser;

        OpenFileAction(SaveBatchFileDialog dialog) {
            super(Resources.getText("SaveBatchFileDailog.Browser"));
            _dialog = dialog;
            putValue(Action.MNEMONIC_KEY, Resources.getMnemonicInt("SaveBatchFileDailog.Browser"));
        }

        public void actionPerformed(ActionEvent evt) {
            // A new chooser each time, so each browse starts in the chooser's default directory
            // rather than the last one used.
            _chooser = new JFileChooser();
            // Cancel, close, or no selected file leaves the field unchanged.
            if (_chooser.showOpenDialog(_dialog) != JFileChooser.APPROVE_OPTION
                    || _chooser.getSelectedFile() == null) {
                return;
            }
            // Setting the text fires the document listener, which enables Start when the path is
            // non-empty.
            _fileNameTextField.setText(_chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
