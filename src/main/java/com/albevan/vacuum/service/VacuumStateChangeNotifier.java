package com.albevan.vacuum.service;

import com.albevan.vacuum.model.status.VacuumState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one device's state and hands it to every listener when it changes.
 */
public class VacuumStateChangeNotifier {

    private final VacuumState _state;
    private final List<VacuumStateListener> _listeners = new CopyOnWriteArrayList<>();

    public VacuumStateChangeNotifier(VacuumState state) {
        _state = state;
    }

    public VacuumState getState() {
        return _state;
    }

    /**
     * The new listener hears the current state at once: a view opened later shows it too.
     */
    public void addListener(VacuumStateListener listener) {
        _listeners.add(listener);
        listener.onStateChanged(_state);
    }

    public void removeListener(VacuumStateListener listener) {
        _listeners.remove(listener);
    }

    public void notifyStateChanged() {
        for (VacuumStateListener listener : _listeners) {
            listener.onStateChanged(_state);
        }
    }
}
