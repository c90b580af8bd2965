package com.albevan.robot.ur.realtime.api;

/**
 * Hears each change of the robot's live state, on the Swing event thread.
 */
public interface RealtimeClientListener {

    void robotModeChanged(RobotMode robotMode);

    void safetyModeChanged(SafetyMode safetyMode);

    void programStateChanged(ProgramState programState);
}
