package com.albevan.robot.ur.realtime.api;

/**
 * Thrown while the realtime client holds no recent state: never connected, disconnected or stale.
 */
public class RealtimeClientException extends Exception {

    public RealtimeClientException(String message) {
        super(message);
    }
}
