package com.albevan.robot.ur.realtime.impl;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the latest state decoded from the realtime stream. The consumer thread updates it; the
 * getters are read from any thread.
 */
public class UrRealtimeClient implements RealtimeClient {

    /**
     * The producer reconnects when no message comes for 1 s, so older state is no longer the robot's.
     */
    private static final long MAXIMUM_STATE_AGE_NANOS = TimeUnit.MILLISECONDS.toNanos(1000);

    private RobotMode _robotMode;
    private SafetyMode _safetyMode;
    private ProgramState _programState;
    private long _updateTimeNanos;

    public UrRealtimeClient() {
    }

    @Override
    public synchronized ProgramState getProgramState() throws RealtimeClientException {
        checkRecent();
        return _programState;
    }

    @Override
    public synchronized RobotMode getRobotMode() throws RealtimeClientException {
        checkRecent();
        return _robotMode;
    }

    @Override
    public synchronized SafetyMode getSafetyMode() throws RealtimeClientException {
        checkRecent();
        return _safetyMode;
    }

    synchronized void update(RobotMode robotMode, SafetyMode safetyMode, ProgramState programState) {
        _robotMode = robotMode;
        _safetyMode = safetyMode;
        _programState = programState;
        _updateTimeNanos = System.nanoTime();
    }

    private void checkRecent() throws RealtimeClientException {
        if (_programState == null || System.nanoTime() - _updateTimeNanos > MAXIMUM_STATE_AGE_NANOS) {
            throw new RealtimeClientException("No recent data from the controller's realtime stream");
        }
    }
}
