/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.vmware.vtop.ui.table;

public abstract class Tab {

}
