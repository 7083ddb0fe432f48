package com.vmware.vtop.data.collector;

import com.vmware.vtop.VTopException;

/**
 * A data source could not be opened or read.
 */
public class VTopDataCollectorException extends VTopException {
   private static final long serialVersionUID = 1L;

   public VTopDataCollectorException(String message) {
      super(message);
   }

   public VTopDataCollectorException(String message, Throwable cause) {
      super(message, cause);
   }
}
