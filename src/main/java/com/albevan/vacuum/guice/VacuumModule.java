/*
 * Guice wiring for vacuum commands and device discovery. Commander requests resolve to the
 * single-device command service. Both discovery interfaces resolve to the gripper discovery
 * service, whose singleton scope gives them one shared instance.
 */
package com.albevan.vacuum.guice;

import com.google.inject.AbstractModule;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.device.discovery.service.DeviceDiscoveryUpdater;
import com.albevan.device.discovery.service.GripperDevicesDiscoveryService;
import com.albevan.vacuum.service.SingleDeviceVacuumCommandService;
import com.albevan.vacuum.service.VacuumCommander;

public class VacuumModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(VacuumCommander.class).to(SingleDeviceVacuumCommandService.class);
        bind(DeviceDiscoveryService.class).to(GripperDevicesDiscoveryService.class);
        bind(DeviceDiscoveryUpdater.class).to(GripperDevicesDiscoveryService.class);
    }
}
