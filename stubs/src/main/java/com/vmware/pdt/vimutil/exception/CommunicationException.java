/*
 * Stand-in for the maker's client library, which no registry serves: the server did not answer.
 */
package com.vmware.pdt.vimutil.exception;

public class CommunicationException extends Exception {
   private static final long serialVersionUID = 1L;

   public CommunicationException(String message, Throwable cause) {
      super(message, cause);
   }
}
