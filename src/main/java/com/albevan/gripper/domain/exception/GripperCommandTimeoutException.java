package com.albevan.gripper.domain.exception;

/**
 * A gripper did not confirm a command (activation, go-to, stop) in time.
 */
public class GripperCommandTimeoutException extends GripperCommandException {

    public GripperCommandTimeoutException(String message) {
        super(message);
    }
}
