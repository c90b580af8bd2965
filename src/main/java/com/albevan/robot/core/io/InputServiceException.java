/*
 * Checked exception with a message, thrown when an input lookup fails.
 */
package com.albevan.robot.core.io;

public class InputServiceException extends Exception {
    public InputServiceException(String message) {
        super(message);
    }
}
