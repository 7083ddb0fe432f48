package com.vmware.vtop.ui.table;

import javax.swing.table.DefaultTableModel;

/**
 * A plain table of rows under column names.
 */
public class DetailTableModel extends DefaultTableModel {
   private static final long serialVersionUID = 1L;

   public DetailTableModel(Object[][] data, String[] columnNames) {
      super(data, columnNames);
   }
}
