/*
 * Receives the devices found each time discovery reports a result.
 */
package com.albevan.device.discovery.service;

import com.albevan.device.discovery.model.DiscoveredDevices;

public interface DeviceDiscoveryChangeListener {

    void onDevicesDiscoveryChange(DiscoveredDevices discoveredDevices);
}
