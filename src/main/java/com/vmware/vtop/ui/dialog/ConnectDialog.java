/*
 * Collects the connection settings for a live server: server, port, optional host, user and
 * password. A document listener on the server field calls refresh, which enables Connect only
 * while that field holds non-blank text. Connect parses the port, builds a LiveDataFetcher and
 * fetches one snapshot. It then runs the enabled rules on that data when rules are on, opens a
 * VTopPane in the frame and registers the fetcher with DataFetcherManager. A bad port or a
 * VTopException leaves the dialog open, with the message in the status bar.
 */
package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.rule.RuleManager;
import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.VTopPane;
import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.common.Utilities;
import com.vmware.vtop.ui.data.loader.DataFetcherManager;
import com.vmware.vtop.ui.data.loader.LiveDataFetcher;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Asks for a live server (and the host behind it), a port, a user and a password, connects, and
 * opens a data window that the fetcher manager refreshes every interval. A failure is shown in
 * the dialog's status bar.
 */
public class ConnectDialog extends InternalDialog {
   private static final long serialVersionUID = 1L;

   protected static Log _logger = LogFactory.getLog(ConnectDialog.class);

   /**
    * The frame that receives the new data pane once a connection succeeds.
    */
   private VTopFrame _frame;

   private JTextField _serverField = new JTextField(20);

   private JTextField _portField = new JTextField(20);

   private JTextField _hostField = new JTextField(20);

   private JTextField _userField = new JTextField(20);

   private JPasswordField _passwordField = new JPasswordField(20);

   /**
    * A single space rather than an empty string keeps the label's height, so the layout does not
    * jump when a message appears.
    */
   private JLabel _statusBar = new JLabel(" ", JLabel.CENTER);

   private JButton _connectButton;

   public ConnectDialog(VTopFrame frame) {
      super(frame, Resources.getText("ConnectDialog.title"), false);
      _frame = frame;
      Utilities.setAccessibleDescription(this, Resources.getText("ConnectDialog.title"));
      JComponent cp = (JComponent) getContentPane();

      Icon mastheadIcon = new MastheadIcon(Resources.getText("ConnectDialog.title"));
      cp.add(new JLabel(mastheadIcon), BorderLayout.NORTH);

      JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 6, 4));
      fieldPanel.setBorder(new EmptyBorder(12, 12, 2, 12));
      addField(fieldPanel, "ConnectDialog.server", _serverField);
      addField(fieldPanel, "ConnectDialog.port", _portField);
      addField(fieldPanel, "ConnectDialog.host", _hostField);
      addField(fieldPanel, "ConnectDialog.user", _userField);
      addField(fieldPanel, "ConnectDialog.password", _passwordField);
      // Every edit, including setText from setConnectionParameters, re-runs refresh.
      _serverField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            refresh();
         }

         public void insertUpdate(DocumentEvent e) {
            refresh();
         }

         public void removeUpdate(DocumentEvent e) {
            refresh();
         }
      });

      Action connectAction = new AbstractAction(Resources.getText("ConnectDialog.connect")) {
         {
            putValue(Action.MNEMONIC_KEY, Resources.getMnemonicInt("ConnectDialog.connect"));
         }

         public void actionPerformed(ActionEvent ev) {
            // Inside the anonymous action, isEnabled is the action's own state and isVisible is
            // the dialog's.
            if (isEnabled() == false || !isVisible()) {
               return;
            }
            connect();
         }
      };
      Action cancelAction = new AbstractAction(Resources.getText("ConnectDialog.cancel")) {
         {
            putValue(Action.MNEMONIC_KEY, Resources.getMnemonicInt("ConnectDialog.cancel"));
         }

         public void actionPerformed(ActionEvent ev) {
            dispose();
         }
      };
      _connectButton = new JButton(connectAction);
      JButton cancelButton = new JButton(cancelAction);
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      buttonPanel.setBorder(new EmptyBorder(12, 12, 2, 12));
      // GTK places the affirmative button last. Other look-and-feels put Connect first.
      if (VTopFrame.IS_GTK) {
         buttonPanel.add(cancelButton);
         buttonPanel.add(_connectButton);
      } else {
         buttonPanel.add(_connectButton);
         buttonPanel.add(cancelButton);
      }
      JPanel bottomPanel = new JPanel(new BorderLayout());
      bottomPanel.add(buttonPanel, BorderLayout.NORTH);
      bottomPanel.add(_statusBar, BorderLayout.SOUTH);

      cp.add(fieldPanel, BorderLayout.CENTER);
      cp.add(bottomPanel, BorderLayout.SOUTH);
      // Pressing Enter in any field fires Connect through the default button.
      getRootPane().setDefaultButton(_connectButton);
      pack();
      setLocationRelativeTo(frame);
      Utilities.updateTransparency(this);
   }

   /**
    * Label then field, so each row of the two-column grid pairs them; setLabelFor ties the label
    * to its field.
    */
   private static void addField(JPanel panel, String key, JTextField field) {
      JLabel label = new JLabel(Resources.getText(key));
      label.setLabelFor(field);
      panel.add(label);
      panel.add(field);
   }

   /**
    * Fills the fields; message (null for none) is shown in the status bar.
    */
   public void setConnectionParameters(String server, String host, int port, String user,
      String password, String message) {
      // Setting the server text fires the document listener, which updates the Connect button.
      _serverField.setText(server);
      _hostField.setText(host);
      _portField.setText(String.valueOf(port));
      _userField.setText(user);
      _passwordField.setText(password);
      // A null message falls back to a single space, for the same reason as the initial status
      // text.
      _statusBar.setText(message == null ? " " : message);
   }

   /** Connect is on only while a server is given. */
   public void refresh() {
      // Whitespace-only text such as "  " trims to length 0, which disables Connect.
      _connectButton.setEnabled(_serverField.getText().trim().length() > 0);
   }

   /**
    * A pane is built only from a fetcher that has a snapshot, and rules run on that snapshot
    * first, as for a replayed batch file. On success the dialog closes.
    */
   private void connect() {
      _statusBar.setText(" ");
      int port;
      try {
         // " 443 " parses to 443. Text like "abc" shows badPort with the raw text and returns
         // before any fetcher exists.
         port = Integer.parseInt(_portField.getText().trim());
      } catch (NumberFormatException e) {
         _statusBar.setText(Resources.getText("ConnectDialog.badPort", _portField.getText()));
         return;
      }
      // A blank host is passed to the fetcher as null.
      String host = _hostField.getText().trim();
      LiveDataFetcher fetcher = null;
      try {
         fetcher = new LiveDataFetcher(_serverField.getText().trim(), port,
            host.length() == 0 ? null : host, _userField.getText(),
            new String(_passwordField.getPassword()));
         // A fetch that returns false is turned into a VTopException, so it takes the same cleanup
         // path below.
         if (!fetcher.fetch()) {
            throw new VTopException(Resources.getText("ConnectDialog.noData"));
         }
         VTopMain main = VTopMain.getInstance();
         RuleManager ruleMgr = main.getRuleManager();
         // Rules run on the first snapshot only when a rule manager exists and the global
         // configuration enables the rule system.
         if (ruleMgr != null && main.getGlobalConfiguration().isRuleSystemEnabled()) {
            ruleMgr.executeAllEnabledRules(fetcher.getRepository());
         }
         // The pane is built and added to the frame before registration, so the manager refreshes
         // a pane that is already showing.
         VTopPane pane = new VTopPane(fetcher);
         _frame.addFrame(pane);
         DataFetcherManager.getInstance().registerDataFetcher(fetcher, pane);
         dispose();
      } catch (VTopException e) {
         // The fetcher is null when its constructor threw, and then there is nothing to close.
         if (fetcher != null) {
            fetcher.close();
         }
         _logger.info("Cannot connect: " + e.getMessage());
         _statusBar.setText(e.getMessage());
      }
   }
}
