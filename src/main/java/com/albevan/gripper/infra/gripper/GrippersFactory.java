/*
 * Hands out Gripper objects bound to this factory and sends their get and set register commands
 * over one shared socket to the driver. Each create call first reads the driver's host and port
 * from the connection info and closes the open socket if either has changed. A command opens the
 * socket lazily under the factory's lock and passes the reader and writer to the driver-command
 * helper. It closes the socket when that helper reports a command failure. I/O errors reach
 * callers as GripperCommandException.
 */
package com.albevan.gripper.infra.gripper;

import com.google.inject.Inject;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.robot.ur.backend.PortNotFoundException;
import com.albevan.socket.StreamWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the Gripper objects. They all reach the driver through one connection of their own, apart
 * from GripperClient's; it is opened on the first command and again after a failed one.
 */
public class GrippersFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(GrippersFactory.class);
    /**
     * Milliseconds allowed for the TCP connect. Past that, socket.connect throws, and the caller
     * sees a GripperCommandException.
     */
    private static final int CONNECT_TIMEOUT = 1000;
    /**
     * Read timeout in milliseconds set on each new socket. A driver that stops answering makes a
     * read fail after 5 s instead of holding the factory's lock indefinitely.
     */
    private static final int SOCKET_TIMEOUT = 5000;

    private final GripperBackendConnectionInfo _gripperBackendConnectionInfo;
    private final SocketFactory _socketFactory;
    private final StreamWrapper _streamWrapper;
    private final GripperDriverCommands _commands;
    /**
     * Address the socket is opened for. resolveDriverAddress sets it, and each create method calls
     * that before it returns a Gripper.
     */
    private String _hostname;
    private int _port;
    /**
     * Null means no open connection. connect assigns it only after both streams are wrapped, so
     * whenever it is non-null the reader and writer belong to it.
     */
    private Socket _socket;
    private BufferedReader _reader;
    private BufferedWriter _writer;

    @Inject
    public GrippersFactory(GripperBackendConnectionInfo gripperBackendConnectionInfo, SocketFactory socketFactory,
                           StreamWrapper streamWrapper, GripperDriverCommands commands) {
        _gripperBackendConnectionInfo = gripperBackendConnectionInfo;
        _socketFactory = socketFactory;
        _streamWrapper = streamWrapper;
        _commands = commands;
    }

    /**
     * Both create methods do the same thing: refresh the address, then wrap the slave id in a
     * Gripper bound to this factory. A PortNotFoundException from the connection info passes
     * through, and no Gripper is made.
     */
    public Gripper createAdaptiveGripper(int slaveId) throws PortNotFoundException {
        resolveDriverAddress();
        return new Gripper(slaveId, this);
    }

    public Gripper createVacuumGripper(int slaveId) throws PortNotFoundException {
        resolveDriverAddress();
        return new Gripper(slaveId, this);
    }

    /**
     * Runs under the factory's lock, so commands from different Gripper objects never interleave
     * on the shared streams. An IOException is rethrown as GripperCommandException. A
     * GripperCommandException closes the socket first, so the next command opens a fresh one.
     */
    synchronized CommandResponse executeGetCommand(int slaveId, String register) throws GripperCommandException {
        try {
            connect();
            return _commands.executeGripperGetCommand(slaveId, register, _reader, _writer);
        } catch (IOException exception) {
            throw new GripperCommandException("Gripper driver unreachable", exception);
        } catch (GripperCommandException exception) {
            disconnect();
            throw exception;
        }
    }

    /**
     * Same locking, connect and failure rules as executeGetCommand, with the value to write passed
     * along.
     */
    synchronized CommandResponse executeSetCommand(int slaveId, String register, String value) throws GripperCommandException {
        try {
            connect();
            return _commands.executeGripperSetCommand(slaveId, register, value, _reader, _writer);
        } catch (IOException exception) {
            throw new GripperCommandException("Gripper driver unreachable", exception);
        } catch (GripperCommandException exception) {
            disconnect();
            throw exception;
        }
    }

    /**
     * On the first call the stored hostname is null, so the address always counts as changed. On a
     * change the open socket is closed and the new address stored, and the next command connects
     * there; an unchanged address keeps the socket. For example, a move from port 5000 to 5001 on
     * the same host closes the socket.
     */
    private synchronized void resolveDriverAddress() throws PortNotFoundException {
        String hostname = _gripperBackendConnectionInfo.getHostname();
        int port = _gripperBackendConnectionInfo.getPort();
        if (!hostname.equals(_hostname) || port != _port) {
            disconnect();
            _hostname = hostname;
            _port = port;
        }
    }

    /**
     * Only the synchronized methods call this, so it runs under the factory's lock. It returns at
     * once while a socket is open.
     */
    private void connect() throws IOException {
        if (_socket != null) {
            return;
        }
        Socket socket = _socketFactory.createSocket();
        try {
            socket.connect(new InetSocketAddress(_hostname, _port), CONNECT_TIMEOUT);
            socket.setSoTimeout(SOCKET_TIMEOUT);
            _writer = _streamWrapper.wrapInBufferedWriter(socket.getOutputStream());
            _reader = _streamWrapper.wrapInBufferedReader(socket.getInputStream());
            // Assigned last, so a failure above leaves _socket null and the next command tries
            // again.
            _socket = socket;
        } catch (IOException exception) {
            // Closes the half-set-up socket so a failed attempt does not leak it, then rethrows.
            socket.close();
            throw exception;
        }
    }

    /**
     * Called under the lock, after a command failure or an address change. A close error is only
     * logged. _socket is cleared either way, so the next command reconnects.
     */
    private void disconnect() {
        if (_socket == null) {
            return;
        }
        try {
            _socket.close();
        } catch (IOException exception) {
            LOGGER.error("Failed to close the grippers' connection to the driver", exception);
        }
        _socket = null;
    }
}
