/*
 * Turns a socket's raw byte streams into buffered character streams that encode and decode UTF-8,
 * for text-line protocols.
 */
package com.albevan.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Wraps socket streams for line protocols.
 */
public class StreamWrapper {

    /**
     * Nothing reaches the stream until the writer is flushed or its buffer fills.
     */
    public BufferedWriter wrapInBufferedWriter(OutputStream outputStream) {
        return new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
    }

    /**
     * readLine on the result ends a line at \n, \r or \r\n.
     */
    public BufferedReader wrapInBufferedReader(InputStream inputStream) {
        return new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    }
}
