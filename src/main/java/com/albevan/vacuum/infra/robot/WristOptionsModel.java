package com.albevan.vacuum.infra.robot;

/**
 * Whether the gripper's cable is plugged into the robot's wrist (tool connector) rather than into
 * the control box.
 */
public interface WristOptionsModel {

    boolean isGripperConnectedToWrist();

    void setGripperConnectedToWrist(boolean connectedToWrist);
}
