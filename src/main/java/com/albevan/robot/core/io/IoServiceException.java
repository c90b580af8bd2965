/*
 * Checked exception with a message, thrown when a named output is missing.
 */
package com.albevan.robot.core.io;

public class IoServiceException extends Exception {
    public IoServiceException(String message) {
        super(message);
    }
}
