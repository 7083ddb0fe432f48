package com.vmware.vtop.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import com.vmware.vtop.ui.SamplePane;

import org.junit.Test;

/** The texts and mnemonics the menus and dialogs are built from; the wrapped tooltips. */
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

   @Test
   public void longToolTipWrapsToTheFixedWidth() throws Exception {
      JMultiLineToolTip[] tip = { null };
      SamplePane.onEdt(() -> {
         tip[0] = new JMultiLineToolTip();
         tip[0].setFixedWidth(200);
      });
      SamplePane.onEdt(() -> tip[0].setTipText("short"));
      int oneLine = tip[0].getPreferredSize().height;
      SamplePane.onEdt(() -> tip[0].setTipText("Percentage of time the world was ready to run "
         + "but waited for a physical CPU to be scheduled on, over the last interval"));
      assertTrue(tip[0].getPreferredSize().width <= 220);
      assertTrue(tip[0].getPreferredSize().height >= 2 * oneLine - 4);
   }
}
