package com.albevan.vacuum.infra.device.communication;

import com.google.inject.Inject;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.model.GripperMode;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.domain.model.ObjectStatus;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.vacuum.model.status.VacuumStatus;

import java.util.Map;

/**
 * Activates the vacuum grippers that a scan finds, so they take commands at once.
 */
public class ActivateVacuumOnScan implements GripperObserver {

    private final GripperClient _gripperClient;

    @Inject
    public ActivateVacuumOnScan(GripperClient gripperClient) {
        _gripperClient = gripperClient;
    }

    @Override
    public void scanCompleted(final Map<Integer, Gripper> grippers,
                              final Map<Integer, Gripper> adaptiveGrippers,
                              final Map<Integer, Gripper> vacuumGrippers) {
        if (!vacuumGrippers.isEmpty()) {
            _gripperClient.activateVacuumGrippers();
        }
    }

    @Override
    public void scanStarted() { }

    @Override
    public void gripperChangingId() { }

    @Override
    public void gripperClientConnected() { }

    @Override
    public void commandTimedOut() { }

    @Override
    public void activationStatusChanged(final int gripperId, final boolean activated) { }

    @Override
    public void objectStatusChanged(final ObjectStatus status, final Integer gripperId) { }

    @Override
    public void motionChanged(final boolean moving) { }

    @Override
    public void positionChanged(final double position, final GripperInterface gripper) { }

    @Override
    public void positionRequestChanged(final double positionRequest, final GripperInterface gripper) { }

    @Override
    public void speedChanged(final double speed, final GripperInterface gripper) { }

    @Override
    public void forceChanged(final double force, final GripperInterface gripper) { }

    @Override
    public void gripperModeChanged(final GripperMode gripperMode, final GripperInterface gripper) { }

    @Override
    public void faultChanged(final int fault, final GripperInterface gripper) { }

    @Override
    public void vacuumStatusChanged(final int gripperId, final VacuumStatus vacuumStatus) { }
}
