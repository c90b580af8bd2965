package com.albevan.net;

import com.google.inject.Inject;
import com.albevan.net.socket.SocketProvider;

import java.io.IOException;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Connects to the controller's realtime interface, the port that runs the URScript programs it is
 * sent.
 */
public class ProgramSenderSocketProvider implements SocketProvider {

    /**
     * The controller runs on the robot that runs this code.
     */
    public static final String CONTROLLER_HOST = "localhost";
    private static final int REALTIME_PORT = 30003;

    private final SocketFactory _socketFactory;

    @Inject
    public ProgramSenderSocketProvider(SocketFactory socketFactory) {
        _socketFactory = socketFactory;
    }

    @Override
    public Socket createSocket() throws IOException {
        return _socketFactory.createSocket(CONTROLLER_HOST, REALTIME_PORT);
    }
}
