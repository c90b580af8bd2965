package com.albevan.robot.ur.realtime.impl;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Holds the listeners and hands each change on to all of them on the Swing event thread, since they
 * update views. Listeners are added and removed from many threads; a listener is held once.
 */
public class RealtimeClientListenersTracking implements RealtimeClientListenersService, RealtimeClientListener {

    private final CopyOnWriteArrayList<RealtimeClientListener> _listeners = new CopyOnWriteArrayList<>();

    public RealtimeClientListenersTracking() {
    }

    @Override
    public void addListener(RealtimeClientListener listener) {
        _listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(RealtimeClientListener listener) {
        _listeners.remove(listener);
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {
        SwingUtilities.invokeLater(() -> _listeners.forEach(listener -> listener.robotModeChanged(robotMode)));
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        SwingUtilities.invokeLater(() -> _listeners.forEach(listener -> listener.safetyModeChanged(safetyMode)));
    }

    @Override
    public void programStateChanged(ProgramState programState) {
        SwingUtilities.invokeLater(() -> _listeners.forEach(listener -> listener.programStateChanged(programState)));
    }
}
