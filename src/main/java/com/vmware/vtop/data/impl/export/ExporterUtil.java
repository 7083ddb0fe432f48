package com.vmware.vtop.data.impl.export;

/**
 * Names of batch output columns.
 */
public class ExporterUtil {
   /**
    * "Category(instance)\Counter", or "Category\Counter" when the instance is null or empty.
    */
   public static String composeCounterInstance(String category, String instance, String counter) {
      if (instance == null || instance.isEmpty()) {
         return category + "\\" + counter;
      }
      return category + "(" + instance + ")\\" + counter;
   }
}
