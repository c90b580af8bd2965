/*
 * Sends each command to the registered listeners synchronously, in the order they were added. The
 * copy-on-write list lets a listener be added during a send; that send runs over the earlier
 * snapshot.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.model.command.VacuumCommand;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each command to every listener, on the thread that issues it.
 */
public class VacuumCommandChangeNotifier {

    private final List<VacuumCommandListener> _listeners = new CopyOnWriteArrayList<>();

    public void addListener(VacuumCommandListener listener) {
        _listeners.add(listener);
    }

    /**
     * A listener that throws ends the loop, so the listeners after it miss that command.
     */
    public void notifyCommandSet(VacuumCommand command) {
        for (VacuumCommandListener listener : _listeners) {
            listener.onVacuumCommandSet(command);
        }
    }
}
