/*
 * Background reader for the realtime client stream on port 30013 that fills a ring buffer with
 * length-prefixed messages. run() loops until stop() clears the keep-running flag. On each pass it
 * either connects or reads one message into the ring buffer's next write slot and commits it. Any
 * IOException, whether a timeout, end of stream, a stop request or a refused connection, sends the
 * loop back to reconnecting. The two flags are atomic so other threads can stop the loop and poll
 * its state, while the socket fields are touched only from run() and the private methods it calls.
 */
package com.albevan.robot.ur.realtime.impl;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientProducerInputStreamFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;

/**
 * The producer thread that monitors the Real Time Client Stream
 */
public class RealtimeClientProducer implements Runnable
{

    private static final Logger LOGGER = Logger.getLogger(RealtimeClientProducer.class.getName());

    private static final int CONNECT_TIMEOUT = 1000;
    private static final int REALTIME_SERVER_PORT = 30013;
    /**
     * This is the socket-level read timeout. readWithTimeout waits on available() first, so a read
     * normally starts only once the data is already buffered.
     */
    private static final int SO_TIMEOUT_MS = 5000;

    // The timeout for the first message read.
    private static final int FIRST_MESSAGE_READ_TIMEOUT = 10000;
    /**
     * Applies to the length prefix of every message after the first, and to every message body,
     * including the first message's body.
     */
    private static final int MESSAGE_READ_TIMEOUT = 1000;

    private static final int BYTES_PER_INTEGER = 4;

    /**
     * Polling interval while waiting for bytes, so a stop request or an expired timeout is noticed
     * within roughly 10 ms.
     */
    private static final int WAIT_FOR_AVAILABLE_DATA_DELAY_MS = 10;

    private static final int MESSAGE_LENGTH_BUFFER_OFFSET = 0;

    private static final String PRODUCER_HAS_BEEN_STOPPED = "Producer has been stopped";


    private final SocketFactory _socketFactory;
    private final RealtimeClientProducerInputStreamFactory _realtimeClientProducerInputStreamFactory;
    private final AtomicBoolean _keepRunning;
    private final RingBuffer<RealtimeClientMessage> _messageRingBuffer;

    private final AtomicBoolean _isRunning;

    /**
     * True from connect until the first message is read in full. It selects the 10 s timeout for
     * that message's length prefix and is set again after every reconnect.
     */
    private boolean _firstRead;

    private Socket _socket;
    private InputStream _socketInputStream;

    private final String _realtimeClientAddress;

    public RealtimeClientProducer(final SocketFactory socketFactory,
                                  final RealtimeClientProducerInputStreamFactory realtimeClientProducerInputStreamFactory,
                                  final RingBuffer<RealtimeClientMessage> messageRingBuffer,
                                  final String realtimeClientIPAddress)
    {
        _socketFactory = socketFactory;
        _realtimeClientProducerInputStreamFactory = realtimeClientProducerInputStreamFactory;
        _messageRingBuffer = messageRingBuffer;
        _keepRunning = new AtomicBoolean(false);
        _isRunning = new AtomicBoolean(false);
        _realtimeClientAddress = realtimeClientIPAddress;
    }

    @Override
    public void run()
    {
        // Starts true so the first pass connects before any read.
        boolean reconnect = true;

        // stop() only takes effect once this flag has been set, so a stop() issued before run()
        // starts is overwritten here.
        setKeepRunning();
        _isRunning.set(true);
        while (keepRunning()) {
            try
            {
                if (reconnect) {
                    connect();
                    this._firstRead = true;
                    reconnect = false;
                }
                else {
                    update();
                    // If this point is reached, it means update() finished without errors, meaning there are no more first reads to do.
                    this._firstRead = false;
                }
            }
            catch (IOException ex)
            {
                // Only exceptions whose message mentions "refused" get the 1 s pause; any other
                // failure retries the connection at once.
                if (ex.getMessage() != null && ex.getMessage().contains("refused")) {
                    // Sleep a little to remove processor overhead
                    sleep(MESSAGE_READ_TIMEOUT);
                }
                // After stop(), readWithTimeout throws the stopped exception. This check keeps
                // that exception from being logged as a reconnect, and the while condition then
                // ends the loop.
                if (keepRunning()) {
                    reconnect = true;
                    // Likely that robot disconnected since update() will throw exception when socket disconnects while reading data.
                    LOGGER.log(Level.SEVERE, "reconnecting", ex);
                }
            }
        }
        // The socket is closed before _isRunning drops, so a caller that sees isRunning() return
        // false knows the connection is already released.
        closeSocketQuietly();
        _isRunning.set(false);
    }

    /**
     * Closes the stream and then the socket, logging failures instead of propagating them. Both
     * fields are nulled so a repeated call does nothing and connect() starts fresh.
     */
    private void closeSocketQuietly() {
        if (_socketInputStream != null) {
            try {
                _socketInputStream.close();
            }
            catch (IOException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
            }
        }
        if (_socket != null) {
            try {
                _socket.close();
            }
            catch (IOException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
            }
        }
        _socket = null;
        _socketInputStream = null;
    }


    /**
     * Only clears the flag. run() exits once the current poll, read or back-off returns and the
     * flag is checked again.
     */
    void stop()
    {
        _keepRunning.set(false);
    }


    public boolean isRunning(){
        return _isRunning.get();
    }

    /**
     * An interrupt is turned into stop(), so interrupting the producer thread ends run() instead
     * of being ignored.
     */
    private void sleep(final int delay)
    {
        try
        {
            Thread.sleep(delay);
        }
        catch (InterruptedException exception)
        {
            stop();
            LOGGER.log(Level.SEVERE, "Thread interruption request caught during sleep", exception);
        }
    }

    /**
     * Reads one message into the ring buffer's next write slot. The slot's ByteBuffer must be
     * array-backed and large enough for the whole message, because readWithTimeout writes into
     * buffer.array() directly. If any read throws, completed() is not called for that slot.
     */
    private void update() throws IOException {
        final RealtimeClientMessage nextMessage = _messageRingBuffer.getNextWrite();
        final ByteBuffer buffer = nextMessage.getBuffer();
        int timeout = this._firstRead ? FIRST_MESSAGE_READ_TIMEOUT : MESSAGE_READ_TIMEOUT;

        // Protocol is a bit annoying: first integer is actually the size of the message plus itself.
        readWithTimeout(buffer, BYTES_PER_INTEGER, MESSAGE_LENGTH_BUFFER_OFFSET, timeout);

        int messageLength = buffer.getInt(MESSAGE_LENGTH_BUFFER_OFFSET);
        // Example: a prefix value of 1060 leaves 1056 bytes to read, which are written starting at
        // array offset 4, just after the prefix.
        final int remainingBytesToRead = messageLength - BYTES_PER_INTEGER;
        readWithTimeout(buffer, remainingBytesToRead, BYTES_PER_INTEGER, MESSAGE_READ_TIMEOUT);
        if (keepRunning()) {
            // Only notify if not stopping producer
            _messageRingBuffer.completed();
        }
    }

    /**
     * Polls available() until the requested count is buffered, checking for a stop request before
     * checking the timeout, then issues a single read into the array at the given offset. Only a
     * negative return, which means end of stream, counts as a failure. Every exception thrown here
     * makes run() reconnect.
     */
    private void readWithTimeout(final ByteBuffer buffer, final int bytesToRead, final int offset, final int timeout) throws IOException{
        final long timeoutTime = System.currentTimeMillis() + timeout;
        while (_socketInputStream.available() < bytesToRead) {
            if (!keepRunning()) {
                throw new IOException(PRODUCER_HAS_BEEN_STOPPED);
            }

            if (System.currentTimeMillis() > timeoutTime) {
                throw new IOException(String.format("Timed out waiting for the remaining %d bytes for message", bytesToRead));
            }

            sleep(WAIT_FOR_AVAILABLE_DATA_DELAY_MS);
        }
        final int bytesRead = _socketInputStream.read(buffer.array(), offset, bytesToRead);
        if (bytesRead < 0) {
            throw new IOException(MessageFormat.format("Failed to read {0} bytes.", bytesToRead - BYTES_PER_INTEGER));
        }
    }




    /**
     * Closes any previous stream and socket first, so the old connection is released before a new
     * one opens.
     */
    private void connect() throws IOException
    {
        closeSocketQuietly();
        _socket = _socketFactory.createSocket(_realtimeClientAddress, REALTIME_SERVER_PORT);
        _socket.setSoTimeout(SO_TIMEOUT_MS);
        // Optimizing for speed versus bandwidth
        _socket.setTcpNoDelay(true);
        // All reads and available() checks go through this wrapped stream rather than the raw
        // socket stream.
        _socketInputStream = _realtimeClientProducerInputStreamFactory.getBufferedInputStream(_socket.getInputStream());

    }

    private boolean keepRunning(){
        return _keepRunning.get();
    }

    private void setKeepRunning(){
        _keepRunning.set(true);
    }
}
