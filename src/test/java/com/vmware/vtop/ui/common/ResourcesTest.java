/*
 * Checks the texts and mnemonics from Resources: a menu key gives its text without the mark plus a
 * key code, a format key fills in its argument, and an unknown key gives itself back with mnemonic
 * 0.
 */
package com.vmware.vtop.ui.common;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

/** The texts and mnemonics the menus and dialogs are built from. */
public class ResourcesTest {
   @Test
   public void textsLeaveOutTheMnemonicMark() {
      assertEquals("Exit", Resources.getText("Menu.File.Exit"));
      assertEquals(KeyEvent.VK_X, Resources.getMnemonicInt("Menu.File.Exit"));
      assertEquals("Disk Device Partition", Resources.getText("Disk Device Partition"));
      assertEquals("vTop version 1.2", Resources.getText("vTop version", "1.2"));
      assertEquals("no such key", Resources.getText("no such key"));
      assertEquals(0, Resources.getMnemonicInt("no such key"));
   }
}
