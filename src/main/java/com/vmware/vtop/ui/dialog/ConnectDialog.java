package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.VTopFrame;

/** SKELETON (helper E). */
public class ConnectDialog extends InternalDialog {
   private static final long serialVersionUID = 1L;
   public ConnectDialog(VTopFrame frame) { super(frame, "Connect", false); }
   public void setConnectionParameters(String server, String host, int port, String user,
      String password, String message) { }
   public void refresh() { }
}
