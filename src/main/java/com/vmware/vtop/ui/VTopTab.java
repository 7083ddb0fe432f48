package com.vmware.vtop.ui;

import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.data.loader.DataFetcher;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/* Base class for the tabs of a VTopPane.  Each tab has a DataFetcher, which represents the
 * data.
 *  Abstract class doesn't currently do much other than keep references to dataFetchers.
  */

public abstract class VTopTab extends JPanel
{
   private static final long serialVersionUID = 1L;

   protected DataFetcher _dataFetcher          = null;
   
   /**
    * BorderLayout lets subclasses place their main view at CENTER. The fetcher is stored without a
    * null check.
    */
   public VTopTab(DataFetcher fetcher)
   {
      super(new BorderLayout());
      _dataFetcher = fetcher;
   }
   
   protected DataFetcher getDataFetcher() {
      return _dataFetcher;
   }
   
   /**
    * VTopPane calls this only on the selected tab.
    */
   public abstract void refreshData(SnapshotReader snapshot);
}
