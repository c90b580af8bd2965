/*
 * Passes each discovery result to every registered listener, in order of registration and on the
 * caller's thread. The copy-on-write list iterates over a snapshot, so a listener may be added or
 * removed during a notification; that change applies from the next call.
 */
package com.albevan.device.discovery.service;

import com.albevan.device.discovery.model.DiscoveredDevices;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceDiscoveryChangeNotifier {

    private final List<DeviceDiscoveryChangeListener> _listeners = new CopyOnWriteArrayList<>();

    public void addListener(DeviceDiscoveryChangeListener listener) {
        _listeners.add(listener);
    }

    public void removeListener(DeviceDiscoveryChangeListener listener) {
        _listeners.remove(listener);
    }

    public void notifyDevicesChanged(DiscoveredDevices discoveredDevices) {
        for (DeviceDiscoveryChangeListener listener : _listeners) {
            listener.onDevicesDiscoveryChange(discoveredDevices);
        }
    }
}
