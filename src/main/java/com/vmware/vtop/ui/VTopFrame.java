package com.vmware.vtop.ui;

import com.vmware.vtop.ui.common.Resources;
import com.vmware.vtop.ui.data.loader.DataFetcherManager;
import com.vmware.vtop.ui.menu.AboutActionListener;
import com.vmware.vtop.ui.menu.ConfigFileActionListener;
import com.vmware.vtop.ui.menu.ConnectLiveServerActionListener;
import com.vmware.vtop.ui.menu.IntervalChangeActionListener;
import com.vmware.vtop.ui.menu.LoadBatchOutputActionListener;
import com.vmware.vtop.ui.menu.MenuUtil;
import com.vmware.vtop.ui.menu.RefreshDataActionListener;
import com.vmware.vtop.ui.menu.SaveBatchFileActionListener;
import com.vmware.vtop.ui.menu.SaveConfigFileActionListener;
import com.vmware.vtop.ui.menu.UserGuideActionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The main window: a desktop of data windows (one VTopInternalFrame per data source) and the
 * menus. Closing it ends the program.
 */
public class VTopFrame extends JFrame {
   private static final long serialVersionUID = 1L;

   /**
    * True when the GTK look and feel is in use (its dialogs put the affirmative button last).
    */
   public static boolean IS_GTK = false;

   private JDesktopPane _desktop = new JDesktopPane();

   /**
    * The data window selected last and still open. Kept apart from the desktop's selection, which
    * a dialog takes while it is open.
    */
   private VTopInternalFrame _selectedFrame = null;

   public VTopFrame() {
      super(Resources.getText("VTopFrame.title"));
      IS_GTK = "GTK".equals(UIManager.getLookAndFeel().getID());
      setContentPane(_desktop);
      setJMenuBar(createMenuBar());
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            exit();
         }
      });
      setSize(1100, 750);
      setLocationRelativeTo(null);
   }

   private JMenuBar createMenuBar() {
      JMenuBar menuBar = new JMenuBar();

      JMenu file = createMenu("Menu.File");
      MenuUtil.addMenuItem(file, "Menu.File.Connect", null, new ConnectLiveServerActionListener());
      MenuUtil.addMenuItem(file, "Menu.File.LoadBatchAll", null,
         new LoadBatchOutputActionListener(true));
      MenuUtil.addMenuItem(file, "Menu.File.ReplayBatch", null,
         new LoadBatchOutputActionListener(false));
      MenuUtil.addMenuItem(file, "Menu.File.SaveBatch", null, new SaveBatchFileActionListener(true));
      file.addSeparator();
      MenuUtil.addMenuItem(file, "Menu.File.Exit", null, new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            exit();
         }
      });
      menuBar.add(file);

      JMenu view = createMenu("Menu.View");
      MenuUtil.addMenuItem(view, "Menu.View.Refresh", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
         new RefreshDataActionListener());
      menuBar.add(view);

      JMenu options = createMenu("Menu.Options");
      MenuUtil.addMenuItem(options, "Menu.Options.Interval", null,
         new IntervalChangeActionListener());
      options.addSeparator();
      MenuUtil.addMenuItem(options, "Menu.Options.LoadConfig", null,
         new ConfigFileActionListener(true));
      MenuUtil.addMenuItem(options, "Menu.Options.SaveConfigAs", null,
         new ConfigFileActionListener(false));
      MenuUtil.addMenuItem(options, "Menu.Options.SaveConfig", null,
         new SaveConfigFileActionListener());
      menuBar.add(options);

      JMenu help = createMenu("Menu.Help");
      MenuUtil.addMenuItem(help, "Menu.Help.UserGuide", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
         new UserGuideActionListener());
      MenuUtil.addMenuItem(help, "Menu.Help.About", null, new AboutActionListener());
      menuBar.add(help);

      return menuBar;
   }

   private static JMenu createMenu(String id) {
      JMenu menu = new JMenu(Resources.getText(id));
      menu.setMnemonic(Resources.getMnemonicInt(id));
      return menu;
   }

   /**
    * The desktop that holds the data windows and the internal dialogs.
    */
   public JDesktopPane getDesktopPane() {
      return _desktop;
   }

   /**
    * Adds a data window for the pane, titled by the pane's name, and selects it.
    */
   public void addFrame(VTopPane pane) {
      final VTopInternalFrame frame = new VTopInternalFrame(pane);
      frame.addInternalFrameListener(new InternalFrameAdapter() {
         public void internalFrameActivated(InternalFrameEvent e) {
            _selectedFrame = frame;
         }

         public void internalFrameClosed(InternalFrameEvent e) {
            if (_selectedFrame == frame) {
               _selectedFrame = null;
            }
         }
      });
      // Each new window a little lower and to the right of the one before, reaching to the
      // desktop's lower right corner.
      int windows = 0;
      for (JInternalFrame f : _desktop.getAllFrames()) {
         if (f instanceof VTopInternalFrame) {
            windows++;
         }
      }
      int offset = 24 * (windows % 8);
      frame.setBounds(offset, offset, Math.max(700, _desktop.getWidth() - offset),
         Math.max(450, _desktop.getHeight() - offset));
      _desktop.add(frame);
      frame.setVisible(true);
      _selectedFrame = frame;
      try {
         frame.setSelected(true);
      } catch (PropertyVetoException e) {
      }
   }

   /**
    * The data window selected last, or null when no data window is open.
    */
   public VTopInternalFrame getSelectedInternalFrame() {
      JInternalFrame selected = _desktop.getSelectedFrame();
      if (selected instanceof VTopInternalFrame) {
         return (VTopInternalFrame) selected;
      }
      return _selectedFrame;
   }

   /**
    * Stops the fetching, closes the batch files being written and ends the program.
    */
   private void exit() {
      DataFetcherManager.getInstance().shutdown();
      for (JInternalFrame frame : _desktop.getAllFrames()) {
         if (frame instanceof VTopInternalFrame) {
            ((VTopInternalFrame) frame).getPane().stopSaveBatchFile();
         }
      }
      System.exit(0);
   }
}
