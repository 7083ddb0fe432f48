package com.vmware.vtop.data.reader;

/**
 * One counter value of one object in one snapshot.
 */
public interface CounterReading {
   /**
    * An object of the counter's derived data type.
    */
   Object getValue();
}
