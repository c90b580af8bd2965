package com.albevan.gripper.domain.model;

import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.vacuum.model.status.VacuumStatus;

import java.util.Map;

/**
 * Told by GripperClient of every change it sees. Grippers are named by gripper id (slave id 9 is
 * gripper 1).
 */
public interface GripperObserver {

    void scanStarted();

    void scanCompleted(Map<Integer, Gripper> grippers, Map<Integer, Gripper> adaptiveGrippers, Map<Integer, Gripper> vacuumGrippers);

    void gripperChangingId();

    void gripperClientConnected();

    void commandTimedOut();

    void activationStatusChanged(int gripperId, boolean activated);

    void objectStatusChanged(ObjectStatus status, Integer gripperId);

    void motionChanged(boolean moving);

    void positionChanged(double position, GripperInterface gripper);

    void positionRequestChanged(double positionRequest, GripperInterface gripper);

    void speedChanged(double speed, GripperInterface gripper);

    void forceChanged(double force, GripperInterface gripper);

    void gripperModeChanged(GripperMode gripperMode, GripperInterface gripper);

    void faultChanged(int fault, GripperInterface gripper);

    void vacuumStatusChanged(int gripperId, VacuumStatus vacuumStatus);
}
