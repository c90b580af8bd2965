/*
 * Keeps one device's VacuumState current and passes each change on to listeners. The constructor
 * takes the state object that the VacuumStateChangeNotifier owns. Each update method writes one
 * field of that object and then has the notifier call every registered listener with it, on the
 * calling thread. Adding and removing listeners goes straight to the notifier.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.model.status.Fault;
import com.albevan.vacuum.model.status.ObjectStatus;
import com.albevan.vacuum.model.status.VacuumState;
import com.albevan.vacuum.model.status.VacuumStatus;

/**
 * Writes each update into the device's state and tells the device's listeners.
 */
public class SingleDeviceVacuumStatusService {

    private final VacuumStateChangeNotifier _vacuumStateChangeNotifier;
    private final VacuumState _state;

    public SingleDeviceVacuumStatusService(VacuumStateChangeNotifier vacuumStateChangeNotifier) {
        _vacuumStateChangeNotifier = vacuumStateChangeNotifier;
        // Read once here, so the setters below change the same object the notifier hands to
        // listeners; no copy is made, and a listener that keeps the reference sees later updates.
        _state = vacuumStateChangeNotifier.getState();
    }

    /**
     * The notifier calls the new listener at once with the current state, before any update
     * arrives.
     */
    public void addStateListener(VacuumStateListener vacuumStateListener) {
        _vacuumStateChangeNotifier.addListener(vacuumStateListener);
    }

    public void removeStateListener(VacuumStateListener vacuumStateListener) {
        _vacuumStateChangeNotifier.removeListener(vacuumStateListener);
    }

    /**
     * Every update method keeps this order: write first, then notify, so listeners read the new
     * value. Each call notifies even when the value did not change, and listeners get the whole
     * state, not just the changed field.
     */
    public void updateFault(Fault fault) {
        _state.setFault(fault);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }

    public void updateObjectStatus(ObjectStatus objectStatus) {
        _state.setObjectStatus(objectStatus);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }

    public void updateVacuumStatus(VacuumStatus vacuumStatus) {
        _state.setVacuumStatus(vacuumStatus);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }

    public void updateCurrentVacuum(double currentVacuum) {
        _state.setCurrentVacuum(currentVacuum);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }

    public void updateRequestedVacuum(double requestedVacuum) {
        _state.setRequestedVacuum(requestedVacuum);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }

    public void updateActualCurrent(double actualCurrent) {
        _state.setActualCurrent(actualCurrent);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }

    public void updatePumpEnabled(boolean pumpEnabled) {
        _state.setPumpEnabled(pumpEnabled);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }

    public void updateValvesClosed(boolean valvesClosed) {
        _state.setValvesClosed(valvesClosed);
        _vacuumStateChangeNotifier.notifyStateChanged();
    }
}
