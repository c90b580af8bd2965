/*
 * Answers every completed gripper scan by asking the gripper client to activate vacuum grippers,
 * but only when the scan found at least one. The full and adaptive maps are not looked at.
 */
package com.albevan.vacuum.infra.device.communication;

import com.google.inject.Inject;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;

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
        // An empty vacuum map skips the call, so a scan that finds only other kinds of gripper
        // sends no activation command.
        if (!vacuumGrippers.isEmpty()) {
            _gripperClient.activateVacuumGrippers();
        }
    }
}
