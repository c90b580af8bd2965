/*
 * Callbacks for gripper events, each a default that does nothing, so an observer overrides only
 * the ones it needs. Scan, connection, id-change and timeout events carry no data. Changes of a
 * single gripper name it either by its int gripper id or by the GripperInterface itself.
 */
package com.albevan.gripper.domain.model;

import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.vacuum.model.status.VacuumStatus;

import java.util.Map;

/**
 * Told by GripperClient of every change it sees. Grippers are named by gripper id (slave id 9 is
 * gripper 1).
 */
public interface GripperObserver {

    default void scanStarted() {
    }

    /**
     * The three maps are handed over as they are; this interface sets no rule on whether an
     * observer may keep or change them.
     */
    default void scanCompleted(Map<Integer, Gripper> grippers, Map<Integer, Gripper> adaptiveGrippers, Map<Integer, Gripper> vacuumGrippers) {
    }

    default void gripperChangingId() {
    }

    default void gripperClientConnected() {
    }

    default void commandTimedOut() {
    }

    default void activationStatusChanged(int gripperId, boolean activated) {
    }

    /**
     * The gripper id is a boxed Integer here, so unlike activationStatusChanged it can be null.
     */
    default void objectStatusChanged(ObjectStatus status, Integer gripperId) {
    }

    /**
     * Names no gripper, only whether motion is under way.
     */
    default void motionChanged(boolean moving) {
    }

    default void positionChanged(double position, GripperInterface gripper) {
    }

    default void positionRequestChanged(double positionRequest, GripperInterface gripper) {
    }

    default void speedChanged(double speed, GripperInterface gripper) {
    }

    default void forceChanged(double force, GripperInterface gripper) {
    }

    default void gripperModeChanged(GripperMode gripperMode, GripperInterface gripper) {
    }

    default void faultChanged(int fault, GripperInterface gripper) {
    }

    default void vacuumStatusChanged(int gripperId, VacuumStatus vacuumStatus) {
    }
}
