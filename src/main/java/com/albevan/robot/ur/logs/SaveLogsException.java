package com.albevan.robot.ur.logs;

/**
 * The URCap's logs could not be copied or saved.
 */
public class SaveLogsException extends Exception {

    public SaveLogsException(String message) {
        super(message);
    }
}
