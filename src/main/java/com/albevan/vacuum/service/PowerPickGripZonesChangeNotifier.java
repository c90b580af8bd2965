/*
 * Passes the changed list of grip zones to every registered listener in turn, on the calling
 * thread, in the order the listeners were added.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells its listeners the PowerPick grip zones after their configuration changed.
 */
public class PowerPickGripZonesChangeNotifier {

    /**
     * With copy-on-write, the loop iterates over a snapshot, so adding listeners during a
     * notification is allowed.
     */
    private final List<Consumer<List<GripZoneModel>>> _listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<List<GripZoneModel>> listener) {
        _listeners.add(listener);
    }

    public void notifyGripZonesChange(List<GripZoneModel> gripZones) {
        for (Consumer<List<GripZoneModel>> listener : _listeners) {
            listener.accept(gripZones);
        }
    }
}
