package com.albevan.robot.ur.realtime.impl.factories;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class RealtimeClientProducerInputStreamFactory {

    /**
     * The producer polls available(), which here counts the buffered bytes and the socket's.
     */
    public InputStream getBufferedInputStream(InputStream inputStream) {
        return new BufferedInputStream(inputStream);
    }
}
