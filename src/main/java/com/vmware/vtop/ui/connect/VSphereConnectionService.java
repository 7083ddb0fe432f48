package com.vmware.vtop.ui.connect;

import com.vmware.vtop.ui.table.TDataModel;

/**
 * VSphereConnectionService encapsulates information retrieved from a particular
 * VSphere server.
 */
public interface VSphereConnectionService {
    /**
     * Returns the table data model for this server.
     */
    TDataModel getDataModel();
}
