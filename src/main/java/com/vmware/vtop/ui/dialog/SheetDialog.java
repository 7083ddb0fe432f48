/*
 * Final class with no declared members, holding no state or behavior.
 */
package com.vmware.vtop.ui.dialog;

public final class SheetDialog {
}
