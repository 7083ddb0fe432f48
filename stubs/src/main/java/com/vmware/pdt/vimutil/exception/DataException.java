/*
 * Stand-in for the maker's client library, which no registry serves: the server refused a
 * request, such as a login.
 */
package com.vmware.pdt.vimutil.exception;

public class DataException extends Exception {
   private static final long serialVersionUID = 1L;

   public DataException(String message) {
      super(message);
   }
}
