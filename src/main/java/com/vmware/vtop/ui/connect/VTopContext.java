package com.vmware.vtop.ui.connect;

import java.beans.PropertyChangeListener;

/**
 * VTopContext maintains the connection state to a VSphere service.
 */
public interface VTopContext {
    /**
     * Values returned by getConnectionState.
     */
    enum ConnectionState {CONNECTED, DISCONNECTED, CONNECTING};

    /**
     * Property name carried by the change events sent to listeners when the connection state
     * changes.
     */
    public static final String CONNECTION_STATE_PROPERTY = "connectionState";
    /**
     * Fetch the current VSphere connection information.
     */
    VSphereConnectionService getVSphereServerConnection();
    /**
     * Gets the connection state.
     */
    ConnectionState getConnectionState();
    /**
     * Add the specified PropertyChangeListener to listen for property changes.
     * Events to listen for include {@link #CONNECTION_STATE_PROPERTY}.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);
    /**
     * Remove the specified PropertyChangeListener from listening for property
     * changes.
     */
    void removePropertyChangeListener(PropertyChangeListener listener);
}
