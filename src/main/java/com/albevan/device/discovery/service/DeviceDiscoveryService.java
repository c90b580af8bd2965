package com.albevan.device.discovery.service;

import com.albevan.device.discovery.model.Device;

/**
 * What the screens ask of device discovery: a scan, a new slave id for a device, and the devices
 * found after each scan.
 */
public interface DeviceDiscoveryService {

    void scan();

    void changeSlaveId(Device device, int newSlaveId);

    void addScanListener(DeviceDiscoveryCommandListener deviceDiscoveryCommandListener);

    void removeScanListener(DeviceDiscoveryCommandListener deviceDiscoveryCommandListener);

    void addDeviceDiscoveryChangeListener(DeviceDiscoveryChangeListener deviceDiscoveryChangeListener);

    void removeDeviceDiscoveryChangeListener(DeviceDiscoveryChangeListener deviceDiscoveryChangeListener);
}
