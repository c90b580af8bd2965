package com.albevan.commons.factories;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out 1, 2, 3, ... one number per call, from any thread.
 */
public class SequentialNumberFactory {

    private final AtomicInteger _lastNumber = new AtomicInteger();

    public int getNextNumber() {
        return _lastNumber.incrementAndGet();
    }
}
