/*
 * Lets callers subscribe to and unsubscribe from realtime state changes.
 */
package com.albevan.robot.ur.realtime.api;

public interface RealtimeClientListenersService {

    void addListener(RealtimeClientListener listener);

    void removeListener(RealtimeClientListener listener);
}
