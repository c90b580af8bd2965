package com.albevan.gripper.infra.gripper;

import com.google.inject.Inject;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;


/**
 * Finds the connected grippers when an installation is loaded and whenever GripperClient
 * (re)connects: a scan when auto scan is on, else the list the driver already has.
 */
public class GripperInitializer implements GripperObserver {

    private final GripperClient _gripperClient;
    private final GripperAutoScanPersistenceService _gripperAutoScanPersistenceService;

    @Inject
    public GripperInitializer(GripperClient gripperClient, GripperAutoScanPersistenceService gripperAutoScanPersistenceService) {
        _gripperClient = gripperClient;
        _gripperAutoScanPersistenceService = gripperAutoScanPersistenceService;
    }

    public void init() {
        if (_gripperAutoScanPersistenceService.isAutoScanEnabled()) {
            _gripperClient.scan();
        } else {
            _gripperClient.discoverConnectedGrippers();
        }
    }

    @Override
    public void gripperClientConnected() {
        init();
    }
}
