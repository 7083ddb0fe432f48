package com.vmware.vtop.ui.common;

import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of the user interface, read from the bundle
 * com/vmware/vtop/ui/resources/vtop.properties. In a text, "&" marks the mnemonic letter.
 */
public class Resources {
   private static final ResourceBundle _bundle =
      ResourceBundle.getBundle("com.vmware.vtop.ui.resources.vtop");

   /**
    * The bundle's text for the key, or the key itself when the bundle has none.
    */
   private static String getRawText(String key) {
      return _bundle.containsKey(key) ? _bundle.getString(key) : key;
   }

   /**
    * The text for the key, with the mnemonic mark left out.
    */
   public static String getText(String key) {
      String text = getRawText(key);
      int i = text.indexOf('&');
      return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
   }

   /**
    * The text for the key, with its {0}, {1} ... filled in by MessageFormat.
    */
   public static String getText(String key, Object... args) {
      return MessageFormat.format(getText(key), args);
   }

   /**
    * The key code of the letter after "&" in the text for the key; 0 when there is none.
    */
   public static int getMnemonicInt(String key) {
      String text = getRawText(key);
      int i = text.indexOf('&');
      if (i < 0 || i + 1 >= text.length()) {
         return 0;
      }
      return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(text.charAt(i + 1)));
   }
}
