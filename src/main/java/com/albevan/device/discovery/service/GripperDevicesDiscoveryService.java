/*
 * Forwards discovery traffic to two injected notifiers and holds no other state. Discovery results
 * passed to updateDiscoveredDevices go to the change notifier. Scan requests, slave-id changes and
 * scan listeners go to the command notifier. Each call is passed on unchanged, so listener
 * bookkeeping and delivery happen inside the notifiers.
 */
package com.albevan.device.discovery.service;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DiscoveredDevices;

/**
 * Singleton scope makes both interface bindings in the Guice module resolve to one instance.
 * Listeners added through the service role therefore hear updates raised through the updater role.
 */
@Singleton
public class GripperDevicesDiscoveryService implements DeviceDiscoveryService, DeviceDiscoveryUpdater {

    private final DeviceDiscoveryChangeNotifier _deviceDiscoveryChangeNotifier;
    private final DeviceDiscoveryCommandNotifier _deviceDiscoveryCommandNotifier;

    @Inject
    public GripperDevicesDiscoveryService(DeviceDiscoveryChangeNotifier deviceDiscoveryChangeNotifier,
                                          DeviceDiscoveryCommandNotifier deviceDiscoveryCommandNotifier) {
        // A null notifier fails here with a NullPointerException, at construction, instead of on
        // the first forwarded call.
        Preconditions.checkNotNull(deviceDiscoveryChangeNotifier);
        Preconditions.checkNotNull(deviceDiscoveryCommandNotifier);

        _deviceDiscoveryChangeNotifier = deviceDiscoveryChangeNotifier;
        _deviceDiscoveryCommandNotifier = deviceDiscoveryCommandNotifier;
    }

    public void updateDiscoveredDevices(DiscoveredDevices discoveredDevices) {
        _deviceDiscoveryChangeNotifier.notifyDevicesChanged(discoveredDevices);
    }

    public void scan() {
        _deviceDiscoveryCommandNotifier.notifyScan();
    }

    /**
     * newSlaveId is passed on without any range check, so any validation rests with the command
     * notifier and its listeners.
     */
    public void changeSlaveId(Device device, int newSlaveId) {
        _deviceDiscoveryCommandNotifier.notifySlaveIdChange(device, newSlaveId);
    }

    public void addScanListener(DeviceDiscoveryCommandListener deviceDiscoveryCommandListener) {
        _deviceDiscoveryCommandNotifier.addScanListener(deviceDiscoveryCommandListener);
    }

    public void removeScanListener(DeviceDiscoveryCommandListener deviceDiscoveryCommandListener) {
        _deviceDiscoveryCommandNotifier.removeScanListener(deviceDiscoveryCommandListener);
    }

    public void addDeviceDiscoveryChangeListener(DeviceDiscoveryChangeListener deviceDiscoveryChangeListener) {
        _deviceDiscoveryChangeNotifier.addListener(deviceDiscoveryChangeListener);
    }

    public void removeDeviceDiscoveryChangeListener(DeviceDiscoveryChangeListener deviceDiscoveryChangeListener) {
        _deviceDiscoveryChangeNotifier.removeListener(deviceDiscoveryChangeListener);
    }
}
