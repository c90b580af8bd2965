/*
 * Receives the notifier's own VacuumState object, not a copy, on each notification.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.model.status.VacuumState;

public interface VacuumStateListener {

    void onStateChanged(VacuumState state);
}
