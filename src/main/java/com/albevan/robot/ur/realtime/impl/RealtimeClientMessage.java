package com.albevan.robot.ur.realtime.impl;

import java.nio.ByteBuffer;

/**
 * One slot of the ring between the producer and the consumer: one realtime message, length prefix
 * included, read into the array of a big-endian heap buffer.
 */
public class RealtimeClientMessage {

    /**
     * Larger than the message of any controller version (about 1.1 to 1.3 KB).
     */
    static final int CAPACITY = 2048;

    private final ByteBuffer _buffer = ByteBuffer.allocate(CAPACITY);

    public ByteBuffer getBuffer() {
        return _buffer;
    }
}
