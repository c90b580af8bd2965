/*
 * Runs a single background loop that keeps a TCP connection to the gripper driver open, polls
 * every discovered gripper for status, object, position, fault and vacuum changes, and forwards
 * those changes to registered observers. Grippers are found by scan or discoverConnectedGrippers,
 * which rebuild three maps (all grippers, adaptive ones, vacuum ones). Each map is guarded by its
 * own monitor, and the public command methods act on those maps. Each request to the driver holds
 * the reader and then the writer lock, so a request and its reply are never interleaved. Driver
 * commands do nothing until run has connected, because executeGetCommand and executeSetCommand
 * return early while isConnected is false.
 */
package com.albevan.gripper.infra.gripper;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.device.discovery.model.Device;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.domain.exception.GripperCommandTimeoutException;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.model.GripperMode;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.domain.model.GripperStatus;
import com.albevan.gripper.domain.model.ObjectStatus;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.robot.ur.backend.PortNotFoundException;
import com.albevan.socket.StreamWrapper;
import com.albevan.vacuum.model.status.VacuumStatus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.SocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice binds one shared instance, so the polling thread and every caller of the command methods
 * work on the same maps, socket and counters.
 */
@Singleton
public class GripperClient implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(GripperClient.class);
    /**
     * Read timeout in milliseconds applied to the socket; a driver reply slower than 5 s surfaces
     * as SocketTimeoutException, which handleCommandFailure only logs without reconnecting.
     */
    private static final int SOCKET_TIMEOUT = 5000;
    private static final String SCANNING_GRIPPERS = "Scanning connected grippers...";
    private static final String INITIALIZE_GRIPPER_COMMUNICATION = "Initializing gripper client's communication...";
    private static final String GRIPPER_CONNECTED = "Gripper client connected";
    private static final String HANDLE_COMMAND_FAILURE = "Reconnecting gripper client's socket.";
    /**
     * Marker stored in _driverStatus or _driverVersion when the driver answers with an ERROR
     * status, in place of a parsed value.
     */
    private static final String DRIVER_STATUS_ERROR = "DRIVER_ERROR";
    /**
     * Connect timeout in milliseconds for each attempt to open the driver socket in
     * initCommunication.
     */
    private static final int CONNECT_TIMEOUT = 1000;
    /**
     * Pause between healthy polling cycles; the longer 1500 ms pause is used after a failed
     * connect and once the failure threshold is reached.
     */
    private static final int POLLING_INTERVAL_MS = 50;
    private static final int POLLING_INTERVAL_AFTER_FAILURE_MS = 1500;
    /**
     * Number of failing cycles in a row that triggers a forced reconnect; a cycle counts as
     * failing when at least one update step failed.
     */
    private static final int MAX_CONSECUTIVE_FAILED_UPDATE_CYCLES = 20;
    private static final int INITIAL_FAILURE_COUNT = 0;

    /**
     * Observers for adaptive grippers; copy-on-write lets notifications iterate a snapshot while
     * other threads add or remove observers.
     */
    private final CopyOnWriteArrayList<GripperObserver> _adaptiveGrippersObservers;
    /**
     * Observers for vacuum grippers; filled only by addVacuumGrippersObserver, and removeObserver
     * does not touch this list.
     */
    private final CopyOnWriteArrayList<GripperObserver> _vacuumGrippersObservers;
    private final ToolIoInterfaceAssignedToUrcapChecker _toolIoInterfaceAssignedToUrcapChecker;
    private final GripperBackendConnectionInfo _gripperBackendConnectionInfo;
    private final GripperAutoScanPersistenceService _gripperAutoScanPersistenceService;
    private final SocketFactory _socketFactory;
    private final StreamWrapper _streamWrapper;
    private final GrippersFactory _grippersFactory;
    private final GripperDriverCommands _commands;
    /**
     * Every classified gripper keyed by slave id; guarded by synchronizing on the map itself, like
     * the two subset maps below.
     */
    private final Map<Integer, Gripper> _grippers;
    /**
     * Grippers whose device type is _2F or HAND_E, a subset of _grippers.
     */
    private final Map<Integer, Gripper> _adaptiveGrippers;
    /**
     * Grippers whose device type is EPICK or AIRPICK, a subset of _grippers.
     */
    private final Map<Integer, Gripper> _vacuumGrippers;
    /**
     * Null until initCommunication succeeds and set back to null when it fails; isConnected needs
     * all three connection fields non-null.
     */
    private Socket _socket;
    private BufferedReader _reader;
    private BufferedWriter _writer;
    private String _driverStatus;
    private String _driverVersion;
    /**
     * Volatile so a setRunning(false) from another thread is seen by the loop, which exits after
     * finishing its current cycle and sleep.
     */
    private volatile Boolean _isRunning = false;
    /**
     * Failures counted in the cycle now running; reset to zero at the start of each cycle and
     * raised by each failing per-gripper step or by an exception escaping the update block.
     */
    private int _failedUpdatesInCurrentCycle;
    /**
     * Number of cycles in a row with at least one failure; reset to zero by the first clean cycle.
     */
    private int _consecutiveFailedUpdateCycles;

    /**
     * Only stores collaborators and creates empty maps and lists; no socket is opened until run is
     * executed.
     */
    @Inject
    public GripperClient(SocketFactory socketFactory, StreamWrapper streamWrapper, GrippersFactory grippersFactory,
                         GripperDriverCommands commands,
                         ToolIoInterfaceAssignedToUrcapChecker toolIoInterfaceAssignedToUrcapChecker,
                         GripperBackendConnectionInfo gripperBackendConnectionInfo,
                         GripperAutoScanPersistenceService gripperAutoScanPersistenceService) {
        _toolIoInterfaceAssignedToUrcapChecker = toolIoInterfaceAssignedToUrcapChecker;
        _gripperBackendConnectionInfo = gripperBackendConnectionInfo;
        _gripperAutoScanPersistenceService = gripperAutoScanPersistenceService;
        _grippers = Maps.newHashMap();
        _adaptiveGrippers = Maps.newHashMap();
        _vacuumGrippers = Maps.newHashMap();
        _adaptiveGrippersObservers = Lists.newCopyOnWriteArrayList();
        _vacuumGrippersObservers = Lists.newCopyOnWriteArrayList();
        _socketFactory = socketFactory;
        _streamWrapper = streamWrapper;
        _grippersFactory = grippersFactory;
        _commands = commands;
        _failedUpdatesInCurrentCycle = INITIAL_FAILURE_COUNT;
        _consecutiveFailedUpdateCycles = INITIAL_FAILURE_COUNT;
    }

    @Override
    public void run() {

        setRunning(true);
        // Starts as false, so a tool port already assigned at startup causes one ENABLE_TOOL_PORT
        // "1" on the first cycle, while an unassigned one sends nothing.
        boolean lastToolAssignedToUrCap = false;
        while (isRunning()) {

            try {

                // A lost or never-made connection is retried at the top of each cycle; on failure
                // the loop sleeps 1.5 s and skips the update steps.
                if (!isConnected()) {
                    initCommunication();
                }

            } catch (IOException | PortNotFoundException exception) {

                LOGGER.error("Not connected to gripper driver: " + exception.getMessage());
                wait(POLLING_INTERVAL_AFTER_FAILURE_MS);
                continue;

            }

            // Syncs the tool-port setting before polling so the driver scans with the current
            // assignment.
            lastToolAssignedToUrCap = configureDriverToUseToolPortIfApplicable(lastToolAssignedToUrCap);
            _failedUpdatesInCurrentCycle = INITIAL_FAILURE_COUNT;
            try {

                // Steps run in fixed order: driver status, then the adaptive steps, then the
                // vacuum steps. Per-gripper steps catch GripperCommandException themselves and
                // keep going; any other exception lands in the catch below, skips the remaining
                // steps and counts as one failure.
                updateDriverStatus();
                updateAdaptiveGrippersStatus();
                updateAdaptiveGrippersObject();
                updateAdaptiveGrippersPosition();
                updateAdaptiveGripperFault();
                updateVacuumGrippersStatus();
                updateVacuumStatus();
                updateVacuumGrippersObject();
                updateVacuumGrippersPosition();
                updateVacuumGripperFault();

            } catch (Exception exception) {

                LOGGER.error("failed to update the client", exception);
                _failedUpdatesInCurrentCycle++;

            }

            // Turns this cycle's failure count into the consecutive-cycle count that the threshold
            // check reads.
            recordCycleOutcome();

            // The check uses >= but the reconnect fires only on ==. Example: cycles 1 to 19
            // failing sleep 50 ms each; cycle 20 reconnects and sleeps 1.5 s; cycles 21 and later
            // only sleep 1.5 s until a clean cycle resets the count.
            if (isMaximumConsecutiveFailureReached()) {

                forceReconnectIfThresholdReached();
                wait(POLLING_INTERVAL_AFTER_FAILURE_MS);

            } else {

                wait(POLLING_INTERVAL_MS);

            }

        }

        // Shutdown path after the loop ends: observers and all three maps are emptied before the
        // socket is closed.
        _adaptiveGrippersObservers.clear();
        _vacuumGrippersObservers.clear();
        synchronized (_grippers) {
            _grippers.clear();
        }
        synchronized (_adaptiveGrippers) {
            _adaptiveGrippers.clear();
        }
        synchronized (_vacuumGrippers) {
            _vacuumGrippers.clear();
        }

        try {

            if (_socket != null) {
                _socket.close();
            }

        } catch (IOException ex) {

            LOGGER.error(null, ex);

        }

    }

    /**
     * Example: a cycle with 0 failures sets the consecutive count to 0, while a cycle with 3
     * failures raises it by one, whatever the per-cycle number.
     */
    void recordCycleOutcome() {

        if (_failedUpdatesInCurrentCycle == INITIAL_FAILURE_COUNT) {

            _consecutiveFailedUpdateCycles = INITIAL_FAILURE_COUNT;

        } else {

            _consecutiveFailedUpdateCycles++;

        }

    }

    /**
     * Overwrites the per-cycle counter that the next recordCycleOutcome call reads.
     */
    void setFailedUpdatesInCurrentCycle(int value) {

        _failedUpdatesInCurrentCycle = value;

    }

    boolean isMaximumConsecutiveFailureReached() {

        return _consecutiveFailedUpdateCycles >= MAX_CONSECUTIVE_FAILED_UPDATE_CYCLES;

    }

    /**
     * Fires only when the count equals the threshold exactly, so a run of failures causes one
     * reconnect rather than one per cycle.
     */
    void forceReconnectIfThresholdReached() {

        if (_consecutiveFailedUpdateCycles == MAX_CONSECUTIVE_FAILED_UPDATE_CYCLES) {

            LOGGER.error(
                    "Gripper communication has failed for {} consecutive cycles; forcing reconnect.",
                    MAX_CONSECUTIVE_FAILED_UPDATE_CYCLES);
            closeAndInitComm();

        }

    }

    /**
     * run sets this to true itself on entry, so a false set before run starts is overwritten.
     */
    public void setRunning(Boolean isRunning) {

        _isRunning = isRunning;

    }

    private boolean isRunning() {
        return _isRunning;
    }

    /**
     * Sends "1" or "0"; while disconnected executeSetCommand returns false and nothing is sent.
     * Errors go to handleCommandFailure, which may reconnect.
     */
    public void setAutoScanEnabled(boolean autoScanEnabled) {

        LOGGER.info("Configuring auto scan enabled to: {}", autoScanEnabled);

        try {

            executeSetCommand(DriverCommand.AUTO_SCAN_ENABLED, autoScanEnabled ? "1" : "0");

        } catch (Exception exception) {

            handleCommandFailure(exception);

        }

    }

    /**
     * Tells both observer lists a scan started and sends SCAN with an empty value. The maps are
     * then rebuilt through discoverConnectedGrippers even if the SCAN command failed.
     */
    public Map<Integer, Gripper> scan() {

        try {

            LOGGER.error(SCANNING_GRIPPERS);

            for (GripperObserver observer : _adaptiveGrippersObservers) {
                observer.scanStarted();
            }
            for (GripperObserver observer : _vacuumGrippersObservers) {
                observer.scanStarted();
            }
            executeSetCommand(DriverCommand.SCAN, "");

        } catch (Exception exception) {
            handleCommandFailure(exception);

        }

        return discoverConnectedGrippers();

    }

    /**
     * Activates adaptive grippers in map order; the first timeout hands off to
     * handleCommandTimedOut and returns, leaving later grippers unactivated. The handler locks
     * _adaptiveGrippers again, which Java monitors allow on the same thread.
     */
    public void activateAdaptiveGrippers() {

        synchronized (_adaptiveGrippers) {
            for (Gripper gripper : _adaptiveGrippers.values()) {
                try {
                    gripper.activate();

                } catch (GripperCommandTimeoutException ex) {
                    handleCommandTimedOut();
                    return;
                }

            }
        }

    }

    /**
     * Same as activateAdaptiveGrippers, but grippers already activated are skipped, so repeated
     * calls send no activation to them.
     */
    public void activateAdaptiveGrippersIfNotActivated() {
        synchronized (_adaptiveGrippers) {
            for (Gripper gripper : _adaptiveGrippers.values()) {
                try {
                    if (!gripper.isActivated()) {
                        gripper.activate();
                    }
                } catch (GripperCommandTimeoutException ex) {
                    handleCommandTimedOut();
                    return;
                }
            }
        }
    }


    /**
     * Does nothing unless every adaptive gripper is activated and at least one exists. Three
     * passes follow: prepare all, close all, then wait for each echo. Every close is issued before
     * any wait, so the grippers move together. Ids absent from the map are ignored, and a timeout
     * stops the remaining waits.
     */
    public void closeAdaptiveGrippers(List<Integer> slaveIds) {

        if (!areAdaptiveGrippersActivated()) {
            return;
        }

        synchronized (_adaptiveGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_adaptiveGrippers.containsKey(slaveId)) {
                    _adaptiveGrippers.get(slaveId).prepareClose();
                }
            }

            for (Integer slaveId : slaveIds) {
                if (_adaptiveGrippers.containsKey(slaveId)) {
                    _adaptiveGrippers.get(slaveId).close();
                }
            }

            for (Integer slaveId : slaveIds) {

                if (_adaptiveGrippers.containsKey(slaveId)) {

                    try {

                        _adaptiveGrippers.get(slaveId).waitForGoToEcho();

                    } catch (GripperCommandTimeoutException ex) {

                        handleCommandTimedOut();
                        return;

                    }

                }

            }

        }

    }

    /**
     * Mirror of closeAdaptiveGrippers: prepare all, open all, then wait for each echo, with the
     * same activation precondition and timeout handling.
     */
    public void openAdaptiveGrippers(List<Integer> slaveIds) {

        if (!areAdaptiveGrippersActivated()) {
            return;
        }

        synchronized (_adaptiveGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_adaptiveGrippers.containsKey(slaveId)) {
                    _adaptiveGrippers.get(slaveId).prepareOpen();
                }
            }

            for (Integer slaveId : slaveIds) {
                if (_adaptiveGrippers.containsKey(slaveId)) {
                    _adaptiveGrippers.get(slaveId).open();
                }
            }

            for (Integer slaveId : slaveIds) {

                if (_adaptiveGrippers.containsKey(slaveId)) {

                    try {

                        _adaptiveGrippers.get(slaveId).waitForGoToEcho();

                    } catch (GripperCommandTimeoutException ex) {

                        handleCommandTimedOut();
                        return;

                    }

                }

            }

        }

    }

    /**
     * Unlike open, close and stop, this runs without checking areAdaptiveGrippersActivated;
     * unknown ids are skipped.
     */
    public void activateAdaptiveGrippersGoTo(List<Integer> slaveIds) {

        synchronized (_adaptiveGrippers) {
            for (Integer slaveId : slaveIds) {
                if (_adaptiveGrippers.containsKey(slaveId)) {
                    _adaptiveGrippers.get(slaveId).activateGoTo();
                }
            }

        }

    }

    /**
     * Requires all adaptive grippers activated. Stops every listed gripper, waits for each stop
     * echo, then finalizes. A timeout aborts before any finalize, while a finalize error is only
     * logged and the loop moves to the next id.
     */
    public void stopAdaptiveGrippers(List<Integer> slaveIds) {

        if (!areAdaptiveGrippersActivated()) {
            return;
        }

        synchronized (_adaptiveGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_adaptiveGrippers.containsKey(slaveId)) {
                    _adaptiveGrippers.get(slaveId).stop();
                }
            }

            for (Integer slaveId : slaveIds) {

                if (_adaptiveGrippers.containsKey(slaveId)) {

                    try {

                        _adaptiveGrippers.get(slaveId).waitForStopEcho();

                    } catch (GripperCommandTimeoutException ex) {

                        LOGGER.error(ex.getMessage());
                        handleCommandTimedOut();
                        return;

                    }

                }

            }

            for (Integer slaveId : slaveIds) {

                if (_adaptiveGrippers.containsKey(slaveId)) {

                    try {

                        _adaptiveGrippers.get(slaveId).finalizeStop();

                    } catch (GripperCommandException gripperCommandException) {

                        LOGGER.error("Error while finalizing stop for gripper with slave if {}", slaveId);

                    }

                }

            }

        }

    }

    /**
     * Notifies adaptive observers first, then deactivates each adaptive gripper; a timeout during
     * deactivation stops the rest and is only logged. Callers already hold _adaptiveGrippers, and
     * the reentrant monitor lets this lock it again.
     */
    private void handleCommandTimedOut() {

        synchronized (_adaptiveGrippers) {

            try {

                for (GripperObserver observer : _adaptiveGrippersObservers) {
                    observer.commandTimedOut();
                }

                for (Gripper gripper : _adaptiveGrippers.values()) {
                    gripper.deactivate();
                }

            } catch (GripperCommandTimeoutException gripperCommandTimeoutException) {
                LOGGER.error(null, gripperCommandTimeoutException);
            }

        }

    }

    public Map<Integer, Gripper> getGrippers() {
        // Returns a copy, taken under the lock that a scan holds while it refills the map, so
        // callers can iterate it without holding the lock, though the Gripper objects inside are
        // shared.
        synchronized (_grippers) {
            return Maps.newHashMap(_grippers);
        }
    }

    /**
     * Returns a copy, so later scans do not change what the caller holds.
     */
    public Map<Integer, Gripper> getAdaptiveGrippers() {
        synchronized (_adaptiveGrippers) {
            return Maps.newHashMap(_adaptiveGrippers);
        }
    }

    /**
     * Immutable snapshot of the ids present when called.
     */
    public Set<Integer> getAdaptiveGrippersSlaveIds() {
        synchronized (_adaptiveGrippers) {
            return ImmutableSet.copyOf(_adaptiveGrippers.keySet());
        }
    }

    /**
     * ANDs the activation flag of every adaptive gripper. Example: two grippers, one not
     * activated, gives false; an empty map gives false through the isEmpty check even though the
     * loop leaves isActivated true.
     */
    public boolean areAdaptiveGrippersActivated() {

        // Take lock to isolate confirmation and prevent
        // grippers from being modified
        synchronized (_adaptiveGrippers) {

            boolean isActivated = true;

            for (Gripper gripper : _adaptiveGrippers.values()) {
                isActivated &= gripper.isActivated();
            }

            return isActivated && !_adaptiveGrippers.isEmpty();
        }

    }

    /**
     * Applies the same speed to every adaptive gripper and notifies each adaptive observer once
     * per gripper.
     */
    public void setSpeed(double speed) {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {
                gripper.setSpeed(speed);
                for (GripperObserver observer : _adaptiveGrippersObservers) {
                    observer.speedChanged(speed, gripper);
                }
            }

        }

    }

    /**
     * Applies the same force to every adaptive gripper and notifies each adaptive observer once
     * per gripper.
     */
    public void setForce(double force) {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {
                gripper.setForce(force);
                for (GripperObserver observer : _adaptiveGrippersObservers) {
                    observer.forceChanged(force, gripper);
                }
            }

        }

    }

    /**
     * Only ids present in the adaptive map are moved; other ids are skipped silently.
     */
    public void setPosition(List<Integer> slaveIds, double position) {

        synchronized (_adaptiveGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_adaptiveGrippers.containsKey(slaveId)) {
                    _adaptiveGrippers.get(slaveId).setPosition(position);
                }
            }

        }

    }

    /**
     * Pushes the same current limit in milliamps to every adaptive gripper.
     */
    public void setGripperMaximumSupplyCurrent(int maximumSupplyCurrentInMilliAmps) {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {
                gripper.setGripperMaximumSupplyCurrent(maximumSupplyCurrentInMilliAmps);
            }

        }

    }

    /**
     * Locks on the client instance, not on _grippers. The slave id must be a key from the last
     * scan, otherwise get returns null and the call throws NullPointerException.
     */
    public synchronized boolean startFirmwareUpgrade(int slaveId) {
        return _grippers.get(slaveId).upgradeFirmware();
    }

    /**
     * Same precondition as startFirmwareUpgrade: the slave id must be in _grippers.
     */
    public synchronized boolean jumpToBootloader(int slaveId) {
        return _grippers.get(slaveId).jumpToBootloader();
    }

    /**
     * True only when the reply contents equal "1"; any exception goes to handleCommandFailure and
     * yields false.
     */
    public synchronized boolean isFirmwareUpgradeInProcess() {

        try {

            return executeGetCommand(DriverCommand.UPGRADE_FIRMWARE).getContents().equals("1");

        } catch (Exception exception) {

            handleCommandFailure(exception);
            return false;

        }

    }

    /**
     * Fixed upper bound returned without asking the driver.
     */
    public double getMaxValue() {

        return 255.0;

    }

    /**
     * Fixed lower bound returned without asking the driver.
     */
    public double getMinValue() {

        return 0.0;

    }

    /**
     * Registers on the adaptive list only; vacuum observers use addVacuumGrippersObserver.
     */
    public void addObserver(GripperObserver observer) {

        _adaptiveGrippersObservers.add(observer);

    }

    public void removeObserver(GripperObserver observer) {
        _adaptiveGrippersObservers.remove(observer);
    }

    /**
     * Sends autorelease open to every adaptive gripper under the adaptive lock.
     */
    public void autoreleaseOpen() {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {
                gripper.autoreleaseOpen();
            }

        }

    }

    /**
     * Sends autorelease close to every adaptive gripper under the adaptive lock.
     */
    public void autoreleaseClose() {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {
                gripper.autoreleaseClose();
            }

        }

    }

    /**
     * Opens a fresh socket to the configured host and port, wraps its streams, then pushes the
     * tool-port and auto-scan settings to the driver before telling both observer lists that the
     * client is connected. Those two setters catch their own errors, so only socket setup failures
     * reach the catch.
     */
    private void initCommunication() throws IOException, PortNotFoundException {

        try {

            LOGGER.info(INITIALIZE_GRIPPER_COMMUNICATION);
            _socket = _socketFactory.createSocket();
            // Connect waits at most CONNECT_TIMEOUT; a host that does not answer in 1 s throws
            // here and sends the loop into its 1.5 s retry.
            _socket.connect(new InetSocketAddress(_gripperBackendConnectionInfo.getHostname(), _gripperBackendConnectionInfo.getPort()), CONNECT_TIMEOUT);
            _socket.setSoTimeout(SOCKET_TIMEOUT);
            _writer = _streamWrapper.wrapInBufferedWriter(_socket.getOutputStream());
            _reader = _streamWrapper.wrapInBufferedReader(_socket.getInputStream());
            LOGGER.info(GRIPPER_CONNECTED);

            // The settings are sent after the reader and writer are assigned, because
            // executeSetCommand does nothing until isConnected is true.
            setConsiderToolDuringScan(_toolIoInterfaceAssignedToUrcapChecker.isToolAssignedToUrCap());
            setAutoScanEnabled(_gripperAutoScanPersistenceService.isAutoScanEnabled());

            for (GripperObserver observer : _adaptiveGrippersObservers) {
                observer.gripperClientConnected();
            }
            for (GripperObserver observer : _vacuumGrippersObservers) {
                observer.gripperClientConnected();
            }

        } catch (IOException | PortNotFoundException exception) {

            LOGGER.error("Failed to initialize gripper client's communication: " + exception.getMessage());

            // Closes any partly opened socket and nulls all three fields so isConnected reports
            // false, then rethrows for run to log and retry.
            if (_socket != null) {
                _socket.close();
            }
            _socket = null;
            _writer = null;
            _reader = null;

            throw exception;
        }
    }

    /**
     * Overloads Object.wait by parameter type, so calls with an int argument sleep instead of
     * waiting on a monitor. An interrupt is logged and swallowed; since sleep clears the interrupt
     * flag when it throws, only setRunning(false) stops the loop.
     */
    private void wait(int delay) {
        try {
            Thread.sleep(delay);

        } catch (InterruptedException interruptedException) {
            LOGGER.error(null, interruptedException);
        }
    }

    /**
     * A null reader, writer or socket makes checkNotNull throw, which is turned into false.
     * Otherwise the socket must be both connected and not closed.
     */
    public boolean isConnected() {
        try {

            Preconditions.checkNotNull(_reader);
            Preconditions.checkNotNull(_writer);
            Preconditions.checkNotNull(_socket);

        } catch (NullPointerException nullPointerException) {
            return false;
        }

        return !_socket.isClosed() && _socket.isConnected();
    }

    /**
     * SocketTimeoutException is a subclass of IOException, so it is tested first to keep a slow
     * reply from forcing a reconnect. Plain IOException, NullPointerException, or a
     * GripperCommandException caused by an IOException triggers closeAndInitComm. With && binding
     * tighter than ||, the last test needs both conditions.
     */
    private void handleCommandFailure(Exception exception) {

        if (exception instanceof SocketTimeoutException) {

            LOGGER.error(HANDLE_COMMAND_FAILURE, exception);

        } else if (exception instanceof IOException || exception instanceof NullPointerException
                || (exception instanceof GripperCommandException) && exception.getCause() instanceof IOException) {

            LOGGER.error(HANDLE_COMMAND_FAILURE, exception);
            closeAndInitComm();

        } else {

            LOGGER.error(HANDLE_COMMAND_FAILURE, exception);

        }
    }

    /**
     * Closes the current writer and reader, then opens a fresh connection through
     * initCommunication. Any failure is only logged; fields left null by initCommunication make
     * the run loop retry on its next cycle.
     */
    private void closeAndInitComm() {

        try {

            if (_writer != null) {
                _writer.close();
            }

            if (_reader != null) {
                _reader.close();
            }
            initCommunication();

        } catch (Exception exception) {

            LOGGER.error(HANDLE_COMMAND_FAILURE, exception);

        }

    }

    /**
     * Holds _grippers for the whole rebuild so no reader sees a half-filled map. The nested locks
     * on _grippers are reentrant. After a 200 ms pause, all three maps are cleared before new ids
     * are queried, so a failed query leaves them empty.
     */
    public Map<Integer, Gripper> discoverConnectedGrippers() {

        // as long as the map is not broadcasted by observers, lock the object to ensure no modification is performed
        // on the map
        synchronized (_grippers) {

            try {

                wait(200);
                synchronized (_grippers) {
                    _grippers.clear();
                }
                synchronized (_adaptiveGrippers) {
                    _adaptiveGrippers.clear();
                }
                synchronized (_vacuumGrippers) {
                    _vacuumGrippers.clear();
                }

                // Each id yields both a vacuum and an adaptive gripper object; firmware version
                // and serial number are read through the adaptive one to build the Device whose
                // type picks which map keeps which object.
                List<Integer> discoveredSlaveIds = getConnectedGrippers();

                for (Integer slaveId : discoveredSlaveIds) {

                    try {

                        Gripper vacuumGripper = _grippersFactory.createVacuumGripper(slaveId);
                        Gripper adaptiveGripper = _grippersFactory.createAdaptiveGripper(slaveId);
                        String firmwareVersion = adaptiveGripper.getFirmwareVersion();
                        String serialNumber = adaptiveGripper.getSerialNumber();
                        Device gripperDevice = new Device(slaveId, firmwareVersion, serialNumber);

                        switch (gripperDevice.getType()) {
                            case _2F:
                            case HAND_E:

                                synchronized (_adaptiveGrippers) {
                                    _adaptiveGrippers.put(slaveId, adaptiveGripper);
                                }
                                synchronized (_grippers) {
                                    _grippers.put(slaveId, adaptiveGripper);
                                }
                                break;

                            case EPICK:
                            case AIRPICK:

                                synchronized (_vacuumGrippers) {
                                    _vacuumGrippers.put(slaveId, vacuumGripper);
                                }
                                synchronized (_grippers) {
                                    _grippers.put(slaveId, vacuumGripper);
                                }
                                break;
                            // Ids whose device type is none of the four handled cases are left out
                            // of every map.
                            default:
                                break;

                        }

                    } catch (GripperCommandException gripperCommandException) {

                        // A failure on one id skips only that id; the other discovered grippers
                        // are still classified.
                        LOGGER.error("Error while retrieving information about discovered gripper", gripperCommandException);

                    }

                }

                // The observer maps are rebuilt keyed by getGripperId rather than the slave-id key
                // of the internal maps, and both observer lists receive the same three fresh maps.
                Map<Integer, Gripper> scannedGrippers = Maps.newHashMap();
                for (Gripper gripper : _grippers.values()) {
                    scannedGrippers.put(gripper.getGripperId(), gripper);
                }

                Map<Integer, Gripper> scannedAdaptiveGrippers = Maps.newHashMap();

                for (Gripper gripper : _adaptiveGrippers.values()) {
                    scannedAdaptiveGrippers.put(gripper.getGripperId(), gripper);
                }

                Map<Integer, Gripper> scannedVacuumGrippers = Maps.newHashMap();

                for (Gripper gripper : _vacuumGrippers.values()) {
                    scannedVacuumGrippers.put(gripper.getGripperId(), gripper);
                }

                for (GripperObserver observer : _adaptiveGrippersObservers) {
                    observer.scanCompleted(scannedGrippers, scannedAdaptiveGrippers, scannedVacuumGrippers);
                }

                for (GripperObserver observer : _vacuumGrippersObservers) {
                    observer.scanCompleted(scannedGrippers, scannedAdaptiveGrippers, scannedVacuumGrippers);
                }

                return Maps.newHashMap(_grippers);

            } catch (NullPointerException | PortNotFoundException exception) {

                // Routes NullPointerException and PortNotFoundException through the failure
                // handler, then returns an empty map.
                handleCommandFailure(exception);
                return Maps.newHashMap();
            }
        }
    }

    /**
     * Any failure to query or parse slave ids goes to handleCommandFailure and returns an empty
     * list, so discovery then finds no grippers.
     */
    public List<Integer> getConnectedGrippers() {

        synchronized (_grippers) {

            try {

                CommandResponse response = executeGetCommand(DriverCommand.SLAVE_ID);
                return CommandParser.parseDiscoverGrippers(response.getContents());

            } catch (Exception exception) {

                handleCommandFailure(exception);
                return new ArrayList<>();

            }

        }

    }

    /**
     * Both observer lists hear about the change before the gripper receives the new id. The maps
     * are not touched here, so their keys keep the old id until the next scan.
     */
    public void changeGripperSlaveId(GripperInterface gripper, int slaveId) {

        for (GripperObserver observer : _adaptiveGrippersObservers) {
            observer.gripperChangingId();
        }

        for (GripperObserver observer : _vacuumGrippersObservers) {
            observer.gripperChangingId();
        }

        gripper.changeSlaveId(slaveId);

    }

    /**
     * Sends MUTE_SCAN with "0"; failures go to handleCommandFailure like the other set commands.
     */
    public void resumeDriverGripper() {

        try {

            executeSetCommand(DriverCommand.MUTE_SCAN, "0");

        } catch (Exception exception) {

            handleCommandFailure(exception);

        }

    }

    /**
     * Returns an empty response without touching the socket while disconnected. Both execute
     * methods lock the reader and then the writer in the same order, so a request and its reply
     * stay paired and the two methods cannot deadlock on each other.
     */
    private CommandResponse executeGetCommand(DriverCommand command) throws GripperCommandException {

        if (!isConnected()) {
            return new CommandResponse();
        }

        CommandResponse commandResponse;

        synchronized (_reader) {

            synchronized (_writer) {

                commandResponse = _commands.executeGetCommand(command, _reader, _writer);

            } // Writer

        } // Reader

        return commandResponse;
    }

    /**
     * Returns false while disconnected; otherwise returns the driver's boolean outcome under the
     * same reader-then-writer locking as executeGetCommand.
     */
    private boolean executeSetCommand(DriverCommand command, String value) throws GripperCommandException {

        if (!isConnected()) {
            return false;
        }

        boolean commandResponse;

        synchronized (_reader) {

            synchronized (_writer) {

                commandResponse = _commands.executeSetCommand(command, value, _reader, _writer);

            } // Writer

        } // Reader

        return commandResponse;
    }

    /**
     * Locks on the client instance and sends "1" or "0" for ENABLE_TOOL_PORT; failures go to
     * handleCommandFailure.
     */
    private synchronized void setConsiderToolDuringScan(boolean considerTool) {

        try {

            executeSetCommand(DriverCommand.ENABLE_TOOL_PORT, considerTool ? "1" : "0");

        } catch (Exception exception) {

            handleCommandFailure(exception);

        }

    }

    /**
     * An ERROR reply stores DRIVER_ERROR; otherwise the parsed contents are stored. Exceptions go
     * to handleCommandFailure and are not counted in the cycle's failures, so they do not feed the
     * reconnect threshold.
     */
    private synchronized void updateDriverStatus() {

        try {

            CommandResponse response = executeGetCommand(DriverCommand.DRIVER_STATUS);
            if (response.getStatus() == CommandResponse.Status.ERROR) {
                _driverStatus = DRIVER_STATUS_ERROR;
            } else {
                _driverStatus = CommandParser.parseDriverStatus(response.getContents());
            }

        } catch (Exception exception) {

            handleCommandFailure(exception);
        }

    }

    /**
     * Same pattern as updateDriverStatus for DRIVER_VERSION, parsed with parseDriverStatus and
     * storing DRIVER_ERROR on an ERROR reply.
     */
    private synchronized void updateDriverVersion() {

        try {

            CommandResponse response = executeGetCommand(DriverCommand.DRIVER_VERSION);
            if (response.getStatus() == CommandResponse.Status.ERROR) {
                _driverVersion = DRIVER_STATUS_ERROR;
            } else {
                _driverVersion = CommandParser.parseDriverStatus(response.getContents());
            }

        } catch (Exception exception) {

            handleCommandFailure(exception);
        }

    }

    /**
     * Each gripper is updated separately; a GripperCommandException counts one failure and the
     * loop moves on to the next gripper.
     */
    private void updateAdaptiveGrippersStatus() {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {

                try {
                    updateGripperStatusForAllInList(gripper, _adaptiveGrippers, _adaptiveGrippersObservers);

                } catch (GripperCommandException gripperCommandException) {

                    LOGGER.error("Error while updating status of gripper with slaveId {}", gripper.getSlaveId(), gripperCommandException);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Per adaptive gripper, fetches the object status and notifies observers on change; each
     * failure counts toward the cycle.
     */
    private void updateAdaptiveGrippersObject() {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {

                try {
                    updateObjectStatusForAllInList(gripper, _adaptiveGrippersObservers);

                } catch (GripperCommandException gripperCommandException) {

                    LOGGER.error("Error while updating object status of gripper with slaveId {}", gripper.getSlaveId(), gripperCommandException);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Per adaptive gripper, refreshes position and position request and notifies observers on
     * change; each failure counts toward the cycle.
     */
    private void updateAdaptiveGrippersPosition() {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {

                try {
                    updatePositionForAllInList(gripper, _adaptiveGrippersObservers);

                } catch (GripperCommandException gripperCommandException) {

                    LOGGER.error("Error while updating position for gripper with slaveId {}", gripper.getSlaveId(), gripperCommandException);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Compares the cached fault with a freshly read one and notifies adaptive observers only when
     * the value differs; each failure counts toward the cycle.
     */
    private void updateAdaptiveGripperFault() {

        synchronized (_adaptiveGrippers) {

            for (Gripper gripper : _adaptiveGrippers.values()) {

                try {

                    int previousFault = gripper.getFault();
                    int currentFault = gripper.updateFault();

                    if (previousFault != currentFault) {
                        for (GripperObserver observer : _adaptiveGrippersObservers) {
                            observer.faultChanged(currentFault, gripper);
                        }
                    }

                } catch (GripperCommandException gripperCommandException) {

                    LOGGER.error("Error while updating faults for gripper with slaveId {}", gripper.getSlaveId(), gripperCommandException);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Returns a copy taken under the vacuum lock.
     */
    public Map<Integer, Gripper> getVacuumGrippers() {
        synchronized (_vacuumGrippers) {
            return Maps.newHashMap(_vacuumGrippers);
        }
    }

    public void addVacuumGrippersObserver(GripperObserver observer) {

        _vacuumGrippersObservers.add(observer);

    }

    /**
     * Activates vacuum grippers in map order; the first timeout runs handleVacuumCommandTimedOut
     * and stops, leaving later grippers unactivated.
     */
    public void activateVacuumGrippers() {

        synchronized (_vacuumGrippers) {

            for (Gripper gripper : _vacuumGrippers.values()) {

                try {
                    gripper.activate();

                } catch (GripperCommandTimeoutException gripperCommandTimeoutException) {
                    handleVacuumCommandTimedOut();
                    return;
                }

            }

        }

    }

    /**
     * A timeout stops the loop and runs handleVacuumCommandTimedOut, which tries to deactivate
     * every vacuum gripper again.
     */
    public void deactivateVacuumGrippers() {

        synchronized (_vacuumGrippers) {

            for (Gripper gripper : _vacuumGrippers.values()) {

                try {
                    gripper.deactivate();

                } catch (GripperCommandTimeoutException ex) {
                    handleVacuumCommandTimedOut();
                    return;
                }

            }

        }

    }

    /**
     * Only ids present in the vacuum map are affected; others are skipped.
     */
    public void activateGoToVacuum(List<Integer> slaveIds) {

        synchronized (_vacuumGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_vacuumGrippers.containsKey(slaveId)) {
                    _vacuumGrippers.get(slaveId).activateGoToVacuum();
                }
            }

        }

    }

    public void deactivateGoToVacuum(List<Integer> slaveIds) {

        synchronized (_vacuumGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_vacuumGrippers.containsKey(slaveId)) {
                    _vacuumGrippers.get(slaveId).deactivateGoToVacuum();
                }
            }

        }

    }

    /**
     * The pressure value is carried by the position setter; unlike timeout and minimum vacuum, no
     * observer is notified.
     */
    public void setPressure(List<Integer> slaveIds, double position) {

        synchronized (_vacuumGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_vacuumGrippers.containsKey(slaveId)) {
                    _vacuumGrippers.get(slaveId).setPosition(position);
                }
            }

        }

    }

    /**
     * Besides setting the value, notifies every vacuum observer through speedChanged for each
     * matching id.
     */
    public void setTimeout(List<Integer> slaveIds, double timeout) {

        synchronized (_vacuumGrippers) {

            for (Integer slaveId : slaveIds) {

                if (_vacuumGrippers.containsKey(slaveId)) {
                    // The timeout is carried by the speed setter.
                    _vacuumGrippers.get(slaveId).setSpeed(timeout);
                    for (GripperObserver observer : _vacuumGrippersObservers) {
                        observer.speedChanged(timeout, _vacuumGrippers.get(slaveId));
                    }
                }

            }

        }

    }

    /**
     * Besides setting the value, notifies every vacuum observer through forceChanged for each
     * matching id.
     */
    public void setMinimumVacuum(List<Integer> slaveIds, double minimumVacuum) {

        synchronized (_vacuumGrippers) {

            for (Integer slaveId : slaveIds) {

                if (_vacuumGrippers.containsKey(slaveId)) {

                    // Minimum vacuum is carried by the force setter.
                    _vacuumGrippers.get(slaveId).setForce(minimumVacuum);
                    for (GripperObserver observer : _vacuumGrippersObservers) {
                        observer.forceChanged(minimumVacuum, _vacuumGrippers.get(slaveId));
                    }

                }

            }

        }

    }

    /**
     * Applies the mode to listed vacuum grippers only; ids in the adaptive map are ignored.
     */
    public void setGripperMode(List<Integer> slaveIds, GripperMode gripperMode) {

        synchronized (_vacuumGrippers) {

            for (Integer slaveId : slaveIds) {
                if (_vacuumGrippers.containsKey(slaveId)) {
                    _vacuumGrippers.get(slaveId).setGripperMode(gripperMode);
                }
            }

        }

    }

    /**
     * Vacuum counterpart of updateAdaptiveGrippersStatus, notifying the vacuum observer list.
     */
    private void updateVacuumGrippersStatus() {

        synchronized (_vacuumGrippers) {

            for (Gripper gripper : _vacuumGrippers.values()) {

                try {
                    updateGripperStatusForAllInList(gripper, _vacuumGrippers, _vacuumGrippersObservers);

                } catch (GripperCommandException e) {

                    LOGGER.error("Error while updating status for vacuum gripper with slave ID {}", gripper.getSlaveId(), e);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Compares the cached vacuum status with a fresh one and notifies vacuum observers, keyed by
     * gripper id, only on a change.
     */
    private void updateVacuumStatus() {

        synchronized (_vacuumGrippers) {

            for (Gripper gripper : _vacuumGrippers.values()) {

                try {

                    VacuumStatus previousStatus = gripper.getPreviousVacuumStatus();
                    VacuumStatus actualStatus = gripper.updateVacuumStatus();

                    if (previousStatus != actualStatus) {
                        for (GripperObserver observer : _vacuumGrippersObservers) {
                            observer.vacuumStatusChanged(gripper.getGripperId(), actualStatus);
                        }
                    }

                } catch (GripperCommandException gripperCommandException) {

                    LOGGER.error("Error while updating vacuum status for vacuum gripper with slave ID {}", gripper.getSlaveId(), gripperCommandException);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Vacuum counterpart of the object status step; each failure counts toward the cycle.
     */
    private void updateVacuumGrippersObject() {

        synchronized (_vacuumGrippers) {

            for (Gripper gripper : _vacuumGrippers.values()) {

                try {
                    updateObjectStatusForAllInList(gripper, _vacuumGrippersObservers);

                } catch (GripperCommandException e) {

                    LOGGER.error("Error while updating object status for vacuum gripper with slave ID {}", gripper.getSlaveId(), e);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Vacuum counterpart of the position step; each failure counts toward the cycle.
     */
    private void updateVacuumGrippersPosition() {

        synchronized (_vacuumGrippers) {

            for (Gripper gripper : _vacuumGrippers.values()) {

                try {
                    updatePositionForAllInList(gripper, _vacuumGrippersObservers);

                } catch (GripperCommandException e) {

                    LOGGER.error("Error while updating position for vacuum gripper with slave ID {}", gripper.getSlaveId(), e);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Vacuum counterpart of the fault step; observers hear only about changed fault values.
     */
    private void updateVacuumGripperFault() {

        synchronized (_vacuumGrippers) {

            for (Gripper gripper : _vacuumGrippers.values()) {

                try {

                    int previousFault = gripper.getFault();
                    int currentFault = gripper.updateFault();

                    if (previousFault != currentFault) {
                        for (GripperObserver observer : _vacuumGrippersObservers) {
                            observer.faultChanged(currentFault, gripper);
                        }
                    }

                } catch (GripperCommandException gripperCommandException) {

                    LOGGER.error("Error while updating faults for vacuum gripper with slave ID {}",
                            gripper.getSlaveId(), gripperCommandException);
                    _failedUpdatesInCurrentCycle++;

                }

            }

        }

    }

    /**
     * Reads the cached status before refreshing it and compares the two by reference. On a change,
     * observers receive the activation flag rather than the status itself, and only when the given
     * map is not empty.
     */
    private void updateGripperStatusForAllInList(Gripper gripper, Map<Integer, Gripper> grippers, CopyOnWriteArrayList<GripperObserver> observers) throws GripperCommandException {

        GripperStatus previousStatus = gripper.getPreviousStatus();
        GripperStatus actualStatus = gripper.updateStatus();

        if (previousStatus != actualStatus) {

            if (!grippers.isEmpty()) {

                for (GripperObserver observer : observers) {
                    observer.activationStatusChanged(gripper.getGripperId(), gripper.isActivated());
                }

            }

        }

    }

    /**
     * On a change, sends two notifications to every observer: the new object status, then a motion
     * flag. Example: a change from MOVING to any other status sends motionChanged(false).
     */
    private void updateObjectStatusForAllInList(Gripper gripper, CopyOnWriteArrayList<GripperObserver> observers) throws GripperCommandException {

        ObjectStatus previousStatus = gripper.getObjectStatus();
        ObjectStatus currentStatus = gripper.updateObjectStatus();

        if (previousStatus != currentStatus) {

            for (GripperObserver observer : observers) {
                observer.objectStatusChanged(currentStatus, gripper.getGripperId());
            }

            boolean isMoving = currentStatus == ObjectStatus.MOVING;

            for (GripperObserver observer : observers) {
                observer.motionChanged(isMoving);
            }

        }

    }

    /**
     * Position and position request are checked separately with exact double comparison. Example:
     * position 120.0 to 121.0 with an unchanged request fires positionChanged only.
     */
    private void updatePositionForAllInList(Gripper gripper, CopyOnWriteArrayList<GripperObserver> observers) throws GripperCommandException {

        double previousPosition = gripper.getPosition();
        double previousPositionRequest = gripper.getPositionRequest();

        double currentPosition = gripper.updatePosition();
        double currentPositionRequest = gripper.updatePositionRequest();

        if (previousPosition != currentPosition) {
            for (GripperObserver observer : observers) {
                observer.positionChanged(currentPosition, gripper);
            }
        }
        if (previousPositionRequest != currentPositionRequest) {
            for (GripperObserver observer : observers) {
                observer.positionRequestChanged(currentPositionRequest, gripper);
            }
        }

    }

    /**
     * Vacuum counterpart of handleCommandTimedOut: notifies vacuum observers, then deactivates
     * each vacuum gripper; a timeout there is only logged.
     */
    private void handleVacuumCommandTimedOut() {

        synchronized (_vacuumGrippers) {

            try {

                for (GripperObserver observer : _vacuumGrippersObservers) {
                    observer.commandTimedOut();
                }

                for (Gripper gripper : _vacuumGrippers.values()) {
                    gripper.deactivate();
                }

            } catch (GripperCommandTimeoutException gripperCommandTimeoutException) {
                LOGGER.error(null, gripperCommandTimeoutException);
            }

        }

    }

    /**
     * Sends ENABLE_TOOL_PORT only when the assignment changed since the previous cycle, and
     * returns the state for run to pass back next time. Example: false to true sends "1" and
     * returns true; a later true to true sends nothing.
     */
    private boolean configureDriverToUseToolPortIfApplicable(boolean lastToolAssignedToUrCap) {

        boolean toolAssignedToUrCap = _toolIoInterfaceAssignedToUrcapChecker.isToolAssignedToUrCap();
        if (lastToolAssignedToUrCap != toolAssignedToUrCap) {

            if (toolAssignedToUrCap) {
                LOGGER.info("Setting gripper driver to consider the tool port");
            } else {
                LOGGER.info("Setting gripper driver to NOT consider the tool port");
            }

            setConsiderToolDuringScan(toolAssignedToUrCap);
            lastToolAssignedToUrCap = toolAssignedToUrCap;

        }

        return lastToolAssignedToUrCap;

    }

}
