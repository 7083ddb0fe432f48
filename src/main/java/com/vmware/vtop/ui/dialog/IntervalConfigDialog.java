package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.common.Resources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A modal dialog that asks for the refresh interval in seconds. The caller reads
 * getIntervalValue() once setVisible(true) returns.
 */
public class IntervalConfigDialog extends JDialog {
   private static final long serialVersionUID = 1L;

   JTextField _intervalField = new JTextField(6);

   JButton _okButton = new JButton(Resources.getText("IntervalConfigDialog.OK"));

   JButton _cancelButton = new JButton(Resources.getText("IntervalConfigDialog.Cancel"));

   /**
    * The entered value once OK is pressed; -1 until then, when cancelled, or when the text is
    * empty or not a number.
    */
   private int _intervalValue = -1;

   /**
    * The field starts with the current interval.
    */
   public IntervalConfigDialog(VTopFrame frame) {
      super(frame, Resources.getText("IntervalConfigDialog.title"), true);
      _intervalField.setText(Integer.toString(VTopMain.getInstance().getGlobalConfiguration()
         .getInterval()));

      JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      fieldPanel.setBorder(new EmptyBorder(8, 8, 0, 8));
      fieldPanel.add(new JLabel(Resources.getText("IntervalConfigDialog.label")));
      fieldPanel.add(_intervalField);

      _okButton.setMnemonic(Resources.getMnemonicInt("IntervalConfigDialog.OK"));
      _okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            _intervalValue = parseInterval(_intervalField.getText());
            setVisible(false);
         }
      });
      _cancelButton.setMnemonic(Resources.getMnemonicInt("IntervalConfigDialog.Cancel"));
      _cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            _intervalValue = -1;
            setVisible(false);
         }
      });
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      if (VTopFrame.IS_GTK) {
         buttonPanel.add(_cancelButton);
         buttonPanel.add(_okButton);
      } else {
         buttonPanel.add(_okButton);
         buttonPanel.add(_cancelButton);
      }
      getRootPane().setDefaultButton(_okButton);

      getContentPane().add(fieldPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
   }

   /**
    * The number in the text, or -1 when it is empty or not a number.
    */
   private static int parseInterval(String text) {
      try {
         return Integer.parseInt(text.trim());
      } catch (NumberFormatException e) {
         return -1;
      }
   }

   public int getIntervalValue() {
      return _intervalValue;
   }
}
