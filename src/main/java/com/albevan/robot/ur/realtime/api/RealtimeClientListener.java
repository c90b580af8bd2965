package com.albevan.robot.ur.realtime.api;

/**
 * Hears each change of the robot's live state, on the Swing event thread.
 */
public interface RealtimeClientListener {

    default void robotModeChanged(RobotMode robotMode) {
    }

    default void safetyModeChanged(SafetyMode safetyMode) {
    }

    default void programStateChanged(ProgramState programState) {
    }
}
