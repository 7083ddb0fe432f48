/*
 * Drives ConnectDialog against a StandInHost server on a free port. The Connect button must be off
 * while the server field is empty, and a wrong password must show the login message and open no
 * data window. The right password must close the dialog and open an internal frame titled with the
 * host. All Swing work runs through SamplePane.onEdt, with one-element arrays carrying the frame
 * and dialog out of those lambdas. button and shows look up a button or label by its exact text.
 */
package com.vmware.vtop.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.ui.SamplePane;
import com.vmware.vtop.ui.VTopFrame;
import com.vmware.vtop.ui.VTopInternalFrame;
import com.vmware.vtop.ui.common.Resources;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

import standin.StandInHost;

/** File > Connect against the stand-in host on a free port. */
public class ConnectDialogTest {
   @Test
   public void connectShowsLoginFailureThenOpensDataWindow() throws Exception {
      HttpServer server = StandInHost.start(0, "root", "secret", SamplePane.SAMPLE);
      final int port = server.getAddress().getPort();
      VTopMain.getInstance();
      final VTopFrame[] frame = { null };
      final ConnectDialog[] dialog = { null };
      try {
         SamplePane.onEdt(() -> {
            frame[0] = new VTopFrame();
            dialog[0] = new ConnectDialog(frame[0]);
            // The empty server name is what must keep Connect disabled, checked below.
            dialog[0].setConnectionParameters("", "", port, "root", "wrong", null);
            dialog[0].refresh();
            dialog[0].setVisible(true);
         });
         // Found by its resource text, so the lookup follows the text the dialog shows.
         final JButton connect = button(dialog[0], Resources.getText("ConnectDialog.connect"));
         assertFalse("off while the server is empty", connect.isEnabled());

         SamplePane.onEdt(() -> {
            dialog[0].setConnectionParameters("localhost", "", port, "root", "wrong", null);
            connect.doClick();
         });
         assertTrue(shows(dialog[0], "Not able to login as root"));
         // No VTopInternalFrame on the desktop means the failed login opened no data window.
         assertNull(SamplePane.find(frame[0].getDesktopPane(), VTopInternalFrame.class));

         SamplePane.onEdt(() -> {
            dialog[0].setConnectionParameters("localhost", "", port, "root", "secret", null);
            connect.doClick();
         });
         // A successful connect must close the dialog as well as open the window.
         assertTrue(dialog[0].isClosed());
         final VTopInternalFrame window = SamplePane.find(frame[0].getDesktopPane(),
            VTopInternalFrame.class);
         assertEquals("localhost", window.getTitle());
         SamplePane.onEdt(() -> window.doDefaultCloseAction());
      } finally {
         // The frame is disposed and the server stopped in finally so a failure leaves neither
         // open.
         SamplePane.onEdt(() -> frame[0].dispose());
         server.stop(0);
      }
   }

   /**
    * Returns the first button whose text equals text exactly, or null when none does.
    */
   private static JButton button(ConnectDialog dialog, String text) {
      for (JButton b : SamplePane.findAll(dialog, JButton.class)) {
         if (text.equals(b.getText())) {
            return b;
         }
      }
      return null;
   }

   /**
    * True when any label in the dialog shows exactly this text.
    */
   private static boolean shows(ConnectDialog dialog, String text) {
      for (JLabel l : SamplePane.findAll(dialog, JLabel.class)) {
         if (text.equals(l.getText())) {
            return true;
         }
      }
      return false;
   }
}
