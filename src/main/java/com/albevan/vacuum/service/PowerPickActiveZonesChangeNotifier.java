/*
 * Passes a new active-zone count to every registered listener, synchronously and in registration
 * order.
 */
package com.albevan.vacuum.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

/**
 * Tells its listeners the new number of active PowerPick zones.
 */
public class PowerPickActiveZonesChangeNotifier {

    /**
     * With copy-on-write, a listener added during a notification is not called until the next one.
     */
    private final List<IntConsumer> _listeners = new CopyOnWriteArrayList<>();

    public void addListener(IntConsumer listener) {
        _listeners.add(listener);
    }

    public void notifyActiveZonesChange(int numberOfActiveZones) {
        for (IntConsumer listener : _listeners) {
            listener.accept(numberOfActiveZones);
        }
    }
}
