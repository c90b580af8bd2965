package com.albevan.robot.ur.realtime.api;

/**
 * The robot's live state as last read from the controller's realtime stream.
 */
public interface RealtimeClient {

    /**
     * @throws RealtimeClientException while no recent message has been read from the controller
     */
    ProgramState getProgramState() throws RealtimeClientException;

    RobotMode getRobotMode() throws RealtimeClientException;

    SafetyMode getSafetyMode() throws RealtimeClientException;
}
