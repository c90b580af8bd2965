/*
 * Fans out scan requests and slave id change requests to every registered command listener, in
 * registration order and on the caller's thread. Listeners are kept in a copy-on-write list, so
 * adding or removing one during a notification is allowed and takes effect from the next call.
 * With no listener registered, a request goes nowhere.
 */
package com.albevan.device.discovery.service;

import com.albevan.device.discovery.model.Device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceDiscoveryCommandNotifier {

    private final List<DeviceDiscoveryCommandListener> _listeners = new CopyOnWriteArrayList<>();

    public void addScanListener(DeviceDiscoveryCommandListener listener) {
        _listeners.add(listener);
    }

    public void removeScanListener(DeviceDiscoveryCommandListener listener) {
        _listeners.remove(listener);
    }

    public void notifyScan() {
        for (DeviceDiscoveryCommandListener listener : _listeners) {
            listener.onScanRequested();
        }
    }

    public void notifySlaveIdChange(Device device, int newSlaveId) {
        for (DeviceDiscoveryCommandListener listener : _listeners) {
            listener.onSlaveIdChangeRequested(device, newSlaveId);
        }
    }
}
