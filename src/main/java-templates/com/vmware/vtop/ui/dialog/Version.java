/*
 * Prints vTop version text to a given stream through localized Resources templates; print writes
 * the full version line first, then a name-and-build line with fixed arguments.
 */
package com.vmware.vtop.ui.dialog;

import com.vmware.vtop.ui.common.Resources;

import java.io.PrintStream;

public class Version {

  static private final String vtop_version =

  "@@vtop_version@@";

  static public void print(PrintStream ps) {
    printFullVersion(ps);
    ps.println(Resources.getText("Name and Build", "vTop",
                                 "1.0"));
  }

  static public void printFullVersion(PrintStream ps) {
    ps.println
        (Resources.getText("vTop version", vtop_version));
  }
  /**
   * Return the current version of vTop.
   * @return versionString
   */
  static String getVersion() {
    return vtop_version;
  }
}
