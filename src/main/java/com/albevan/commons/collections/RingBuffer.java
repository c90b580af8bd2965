package com.albevan.commons.collections;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Ring of preallocated slots between one producer thread and one consumer thread. The producer
 * fills the slot from getNextWrite() in place and publishes it with completed(); the consumer takes
 * published slots in order with getNextRead() and hands each back with readCompleted(). When the
 * consumer lags and the ring is full, completed() drops the new slot instead of blocking the
 * producer, and the same slot is handed out again by the next getNextWrite().
 */
public class RingBuffer<T> {

    private final Object[] _slots;
    private long _written;
    private long _read;

    public RingBuffer(int capacity, Supplier<T> slotFactory) {
        _slots = new Object[capacity];
        for (int index = 0; index < capacity; index++) {
            _slots[index] = slotFactory.get();
        }
    }

    public synchronized T getNextWrite() {
        return slot(_written);
    }

    /**
     * One slot stays free, so the slot being written is never the one the consumer holds.
     */
    public synchronized void completed() {
        if (_written - _read < _slots.length - 1) {
            _written++;
            notifyAll();
        }
    }

    /**
     * @return the oldest published slot, or null if none is published within the timeout
     */
    public synchronized T getNextRead(long timeout, TimeUnit unit) throws InterruptedException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (_read == _written) {
            long remainingMs = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
            if (remainingMs <= 0) {
                return null;
            }
            wait(remainingMs);
        }
        return slot(_read);
    }

    public synchronized void readCompleted() {
        if (_read < _written) {
            _read++;
        }
    }

    @SuppressWarnings("unchecked")
    private T slot(long sequence) {
        return (T) _slots[(int) (sequence % _slots.length)];
    }
}
