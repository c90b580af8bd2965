package com.albevan.robot.ur.backend;

/**
 * The port of the gripper driver could not be determined.
 */
public class PortNotFoundException extends Exception {

    public PortNotFoundException(String message) {
        super(message);
    }
}
