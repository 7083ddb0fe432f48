/*
 * A checked exception that carries a message, a cause, or both; the program's startup and loading
 * code throws it.
 */
package com.vmware.vtop;

/**
 * The program's own checked exception.
 */
public class VTopException extends Exception {
   private static final long serialVersionUID = 1L;

   public VTopException(String message) {
      super(message);
   }

   public VTopException(String message, Throwable cause) {
      super(message, cause);
   }

   public VTopException(Throwable cause) {
      super(cause);
   }
}
