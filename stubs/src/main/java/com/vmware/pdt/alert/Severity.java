/*
 * Stand-in for the maker's alert library, which no registry serves: only the severities that
 * this program uses, from the least to the most severe.
 */
package com.vmware.pdt.alert;

public enum Severity {
   INFO, WARN, CRITICAL
}
