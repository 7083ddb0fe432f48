package com.vmware.vtop.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopMain;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** Job 5: Save configuration as, Load configuration, Save configuration. */
public class ConfigFileActionListenerTest {
   private VTopConfig _config = VTopMain.getInstance().getGlobalConfiguration();

   @After
   public void restoreInterval() {
      _config.setInterval(5);
   }

   @Test
   public void saveAsLoadAndSave() throws Exception {
      File dir = Files.createTempDirectory("vtop-config").toFile();
      File x = new File(dir, "x.xml");
      x.deleteOnExit();
      dir.deleteOnExit();

      _config.setInterval(7);
      assertTrue(new ConfigFileActionListener(false).saveConfigFile(new File(dir, "x")));
      assertTrue(x.isFile());
      String saved = new String(Files.readAllBytes(x.toPath()), "UTF-8");
      assertTrue("every option is saved", saved.contains("\"DisplayCpuCounterNameList\""));

      _config.setInterval(3);
      assertTrue(new ConfigFileActionListener(true).loadConfigFile(x));
      assertEquals(7, _config.getInterval());
      assertEquals("LWID", _config.getCounterNameList("CpuCounterNameList")[0]);
      assertEquals(0, _config.getCounterNameList("NoSuchCounterNameList").length);

      _config.setInterval(9);
      new SaveConfigFileActionListener().actionPerformed(null);
      _config.setInterval(3);
      assertTrue(new ConfigFileActionListener(true).loadConfigFile(x));
      assertEquals(9, _config.getInterval());

      assertFalse(new ConfigFileActionListener(true).loadConfigFile(new File(dir, "none.xml")));
      assertEquals(9, _config.getInterval());
   }
}
