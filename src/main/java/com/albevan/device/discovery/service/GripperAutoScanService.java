package com.albevan.device.discovery.service;

import com.google.inject.Inject;
import com.albevan.gripper.infra.gripper.GripperClient;

/**
 * Tells the gripper driver whether it looks for grippers by itself.
 */
public class GripperAutoScanService {

    private final GripperClient _gripperClient;

    @Inject
    public GripperAutoScanService(GripperClient gripperClient) {
        _gripperClient = gripperClient;
    }

    public void setAutoScanEnabled(boolean autoScanEnabled) {
        _gripperClient.setAutoScanEnabled(autoScanEnabled);
    }
}
