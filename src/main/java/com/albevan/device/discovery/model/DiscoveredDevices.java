package com.albevan.device.discovery.model;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The devices that one scan found on the tool bus; none before the first scan.
 */
public class DiscoveredDevices {

    private final List<Device> _devices;

    public DiscoveredDevices() {
        this(new ArrayList<>());
    }

    public DiscoveredDevices(List<Device> devices) {
        _devices = devices;
    }

    public List<Device> getVacuumGrippersList() {
        return _devices.stream()
                .filter(device -> device.getFamily() == DeviceFamily.VACUUM_GRIPPER)
                .collect(Collectors.toList());
    }
}
