package com.vmware.vtop.ui.resources;

/**
 * Anchor for the resources that lie in this package.
 */
public final class UIResources {
   private UIResources() {
   }
}
