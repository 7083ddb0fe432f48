package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.VTopFrame;

/** SKELETON (helper D). */
public class AboutDialog {
   public static void showAboutDialog(VTopFrame frame) { }
   public static void browseUserGuide(VTopFrame frame) { }
}
