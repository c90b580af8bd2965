package com.albevan.gripper.domain.exception;

/**
 * A command to the gripper driver failed. When the link itself failed, the cause is the
 * IOException.
 */
public class GripperCommandException extends Exception {

    public GripperCommandException(String message) {
        super(message);
    }

    public GripperCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
