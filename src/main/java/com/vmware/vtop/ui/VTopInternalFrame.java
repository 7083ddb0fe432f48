package com.vmware.vtop.ui;

import com.vmware.vtop.ui.data.loader.DataFetcherManager;

import java.awt.BorderLayout;
import java.io.FileWriter;

import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A data window: one VTopPane on the main window's desktop. Closing it stops its fetcher and the
 * batch file it writes.
 */
public class VTopInternalFrame extends JInternalFrame {
   private static final long serialVersionUID = 1L;

   private VTopPane _pane;

   public VTopInternalFrame(VTopPane pane) {
      super(pane.getName(), true, true, true, true);
      _pane = pane;
      getContentPane().add(pane, BorderLayout.CENTER);
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      addInternalFrameListener(new InternalFrameAdapter() {
         public void internalFrameClosed(InternalFrameEvent e) {
            DataFetcherManager.getInstance().unregisterDataFetcher(_pane.getDataFetcher());
            _pane.stopSaveBatchFile();
         }
      });
   }

   public VTopPane getPane() {
      return _pane;
   }

   /**
    * Starts writing each refresh of this window to the file; see VTopPane.startSaveBatchFile.
    */
   public void startSaveBatchFile(FileWriter fileWriter, boolean excludeUnselectedCounters,
      boolean excludeNewObjs, boolean excludeOtherTabs, int maxSnapshotNum) {
      _pane.startSaveBatchFile(fileWriter, excludeUnselectedCounters, excludeNewObjs,
         excludeOtherTabs, maxSnapshotNum);
   }
}
