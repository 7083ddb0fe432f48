package com.vmware.vtop.ui.common;

/** SKELETON (helper D). */
public class Resources {
   public static String getText(String key) { return key; }
   public static String getText(String key, Object... args) { return key; }
   public static int getMnemonicInt(String key) { return 0; }
}
