/*
 * Keeps a list of model change listeners and calls each one with the new gripper model, in the
 * order they were added. A listener added twice is called twice, and each remove drops only one of
 * its entries.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.ui.installation.VacuumGripperModel;

import java.util.ArrayList;
import java.util.List;

public class VacuumGripperModelChangeNotifier {

    private final List<VacuumModelChangeListener> _listenerList = new ArrayList<>();

    public void addListener(final VacuumModelChangeListener vacuumModelChangeListener) {
        _listenerList.add(vacuumModelChangeListener);
    }

    public void removeListener(final VacuumModelChangeListener vacuumModelChangeListener) {
        _listenerList.remove(vacuumModelChangeListener);
    }

    public void notifyModelChange(final VacuumGripperModel newGripModel) {
        for (final VacuumModelChangeListener listener : _listenerList) {
            listener.onModelChange(newGripModel);
        }
    }

}
