package com.albevan.device.discovery.service;

import com.albevan.device.discovery.model.Device;

/**
 * Carries out what the screens ask of device discovery.
 */
public interface DeviceDiscoveryCommandListener {

    void onScanRequested();

    void onSlaveIdChangeRequested(Device device, int newSlaveId);
}
