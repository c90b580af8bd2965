package com.albevan.gripper.infra.gripper;

import com.albevan.robot.ur.backend.PortNotFoundException;

/**
 * Where the gripper driver listens.
 */
public interface GripperBackendConnectionInfo {

    String getHostname();

    int getPort() throws PortNotFoundException;
}
