package com.albevan.vacuum.powerPick.service;

import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells its listeners the grip zone whose blow-off output, vacuum output or vacuum level input the
 * user has just chosen.
 */
public class PowerPickGripZoneIoChangeNotifier {

    private final List<Consumer<GripZoneModel>> _listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<GripZoneModel> listener) {
        _listeners.add(listener);
    }

    public void notifyGripZoneIoChange(GripZoneModel gripZone) {
        for (Consumer<GripZoneModel> listener : _listeners) {
            listener.accept(gripZone);
        }
    }
}
