package com.albevan.device.discovery.service;

import com.albevan.device.discovery.model.DiscoveredDevices;

/**
 * The side of device discovery that hands in the result of each scan.
 */
public interface DeviceDiscoveryUpdater {

    void updateDiscoveredDevices(DiscoveredDevices discoveredDevices);
}
