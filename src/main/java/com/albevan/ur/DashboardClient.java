/*
 * Keeps one text connection to the controller's dashboard server on port 29999 and asks whether a
 * program is running. connect must come first: it drops any earlier connection, opens a new one
 * with a two-second read timeout, and consumes the greeting so that the first line read afterwards
 * answers the first question. isProgramRunning writes the question and compares the single reply
 * line. close ends the connection, so isProgramRunning returns false until the next connect.
 */
package com.albevan.ur;

import com.google.inject.Inject;
import com.albevan.net.ProgramSenderSocketProvider;
import com.albevan.socket.StreamWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.Socket;

import javax.net.SocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks the controller's dashboard server whether a program is running: one text line a question, one
 * line an answer.
 */
public class DashboardClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(DashboardClient.class);

    private static final int DASHBOARD_PORT = 29999;
    /**
     * A read that waits longer than this throws SocketTimeoutException, an IOException, so
     * isProgramRunning returns false instead of blocking.
     */
    private static final int SO_TIMEOUT_MS = 2000;
    private static final String RUNNING_QUESTION = "running\n";
    /**
     * The reply must equal this text exactly; any other line, or null at end of stream, counts as
     * not running.
     */
    private static final String RUNNING_ANSWER = "Program running: true";

    private final SocketFactory _socketFactory;
    private final StreamWrapper _streamWrapper;

    private Socket _socket;
    private BufferedReader _reader;
    private BufferedWriter _writer;

    @Inject
    public DashboardClient(SocketFactory socketFactory, StreamWrapper streamWrapper) {
        _socketFactory = socketFactory;
        _streamWrapper = streamWrapper;
    }

    public void connect() throws IOException {
        // Closing first means a repeated connect never leaves the earlier socket open.
        close();
        _socket = _socketFactory.createSocket(ProgramSenderSocketProvider.CONTROLLER_HOST, DASHBOARD_PORT);
        _socket.setSoTimeout(SO_TIMEOUT_MS);
        _reader = _streamWrapper.wrapInBufferedReader(_socket.getInputStream());
        _writer = _streamWrapper.wrapInBufferedWriter(_socket.getOutputStream());
        // The server greets each connection with one line.
        _reader.readLine();
    }

    /**
     * @return false as well when not connected or when the server does not answer
     */
    public boolean isProgramRunning() {
        if (_socket == null) {
            return false;
        }
        try {
            _writer.write(RUNNING_QUESTION);
            _writer.flush();
            return RUNNING_ANSWER.equals(_reader.readLine());
        } catch (IOException exception) {
            LOGGER.error("The dashboard server did not answer whether a program is running", exception);
            return false;
        }
    }

    public void close() {
        if (_socket != null) {
            try {
                _socket.close();
            } catch (IOException exception) {
                LOGGER.warn("Could not close the dashboard connection", exception);
            }
            // Cleared even when close threw, so isProgramRunning then reports false and a second
            // close does nothing.
            _socket = null;
        }
    }
}
