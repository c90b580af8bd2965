package com.albevan.gripper.infra.gripper;

import com.google.inject.Inject;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.model.GripperMode;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.domain.model.ObjectStatus;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.vacuum.model.status.VacuumStatus;

import java.util.Map;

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

    @Override
    public void scanStarted() { }

    @Override
    public void scanCompleted(Map<Integer, Gripper> grippers, Map<Integer, Gripper> adaptiveGrippers, Map<Integer, Gripper> vacuumGrippers) { }

    @Override
    public void gripperChangingId() { }

    @Override
    public void commandTimedOut() { }

    @Override
    public void activationStatusChanged(int gripperId, boolean activated) { }

    @Override
    public void objectStatusChanged(ObjectStatus status, Integer gripperId) { }

    @Override
    public void motionChanged(boolean moving) { }

    @Override
    public void positionChanged(double position, GripperInterface gripper) { }

    @Override
    public void positionRequestChanged(double positionRequest, GripperInterface gripper) { }

    @Override
    public void speedChanged(double speed, GripperInterface gripper) { }

    @Override
    public void forceChanged(double force, GripperInterface gripper) { }

    @Override
    public void gripperModeChanged(GripperMode gripperMode, GripperInterface gripper) { }

    @Override
    public void faultChanged(int fault, GripperInterface gripper) { }

    @Override
    public void vacuumStatusChanged(int gripperId, VacuumStatus vacuumStatus) { }
}
