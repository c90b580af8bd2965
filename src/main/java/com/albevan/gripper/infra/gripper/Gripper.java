/*
 * Drives one gripper through GrippersFactory, turning each operation into a GET or SET on a named
 * register of its slave id. Reads throw GripperCommandException on an ERROR reply, while set
 * commands only log and return a boolean. A motion is run in order: setPosition (or
 * prepareOpen/prepareClose) records and sends the target, activateGoTo, open or close sends GOTO
 * 1, and waitForGoToEcho polls for the target to be echoed. A stop is run in order: stop,
 * waitForStopEcho, finalizeStop. The update* methods store what they read for the matching
 * getters, updateStatus also sets the activation flag, and the polling waits store nothing.
 */
package com.albevan.gripper.infra.gripper;

import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.domain.exception.GripperCommandTimeoutException;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.model.GripperMode;
import com.albevan.gripper.domain.model.GripperStatus;
import com.albevan.gripper.domain.model.ObjectStatus;
import com.albevan.vacuum.model.status.VacuumStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One gripper on the driver, by slave id: its registers and the state last read from them (get*),
 * read again by update*. Values are device units 0..255 and travel as whole numbers. For a vacuum
 * gripper the position is the pressure (100 = ambient, below = vacuum), the speed the timeout and
 * the force the minimum vacuum. A motion starts on GOTO 1 toward the last POSITION set; the driver
 * then echoes that target as POSITION_REQUEST.
 */
public class Gripper implements GripperInterface {

    private static final Logger LOGGER = LoggerFactory.getLogger(Gripper.class);

    private static final String FIRMWARE = "FIRMWARE";
    private static final String SERIAL = "SERIAL";
    private static final String MODEL = "MODEL";
    private static final String CYCLES = "CYCLES";
    private static final String PUMP_SECONDS = "PUMP_SECONDS";
    private static final String PUMP_ACTIVATIONS = "PUMP_ACTIVATIONS";
    private static final String STATUS = "STATUS";
    private static final String OBJECT = "OBJECT";
    private static final String POSITION = "POSITION";
    private static final String POSITION_REQUEST = "POSITION_REQUEST";
    private static final String FAULT = "FAULT";
    private static final String VACUUM_STATUS = "VACUUM_STATUS";
    private static final String ACTIVATE = "ACTIVATE";
    private static final String GOTO = "GOTO";
    private static final String SPEED = "SPEED";
    private static final String FORCE = "FORCE";
    private static final String MAX_CURRENT = "MAX_CURRENT";
    private static final String AUTORELEASE = "AUTORELEASE";
    private static final String MODE = "MODE";
    private static final String SLAVE_ID = "SLAVE_ID";
    private static final String FW_UPGRADE = "FW_UPGRADE";
    private static final String BOOTLOADER = "BOOTLOADER";

    /**
     * Slave id 9 maps to gripper id 1; any other slave id is its own gripper id, so 9 gives 1 and
     * 2 gives 2.
     */
    private static final int FIRST_GRIPPER_SLAVE_ID = 9;
    private static final int FIRST_GRIPPER_ID = 1;
    private static final double OPEN_POSITION = 0;
    private static final double CLOSED_POSITION = 255;
    /**
     * Timeouts bound the polling loops, which read every CONFIRMATION_POLLING_MS: 5000 ms at 20 ms
     * is about 250 reads, and 1000 ms is about 50.
     */
    private static final long ACTIVATION_TIMEOUT_MS = 5000;
    private static final long ECHO_TIMEOUT_MS = 1000;
    private static final long CONFIRMATION_POLLING_MS = 20;

    private final int _slaveId;
    private final GrippersFactory _driver;
    /**
     * Volatile so that a change made on one thread, by activation, a status poll or an
     * autorelease, is seen by threads that call isActivated.
     */
    private volatile boolean _activated;
    private volatile boolean _slaveIdValid = true;
    /**
     * -1 until the first setPosition; afterwards it holds the rounded target whose echo
     * waitForGoToEcho expects.
     */
    private long _requestedPosition = -1;
    private GripperStatus _previousStatus;
    private ObjectStatus _objectStatus;
    private VacuumStatus _previousVacuumStatus;
    /**
     * NaN until the first updatePosition or updatePositionRequest, so callers can tell "never
     * read" from position 0.
     */
    private double _position = Double.NaN;
    private double _positionRequest = Double.NaN;
    /**
     * Stays 0 until the first updateFault.
     */
    private int _fault;

    Gripper(int slaveId, GrippersFactory driver) {
        _slaveId = slaveId;
        _driver = driver;
    }

    @Override
    public int getSlaveId() {
        return _slaveId;
    }

    @Override
    public int getGripperId() {
        return _slaveId == FIRST_GRIPPER_SLAVE_ID ? FIRST_GRIPPER_ID : _slaveId;
    }

    public void setSlaveIdValid(boolean slaveIdValid) {
        _slaveIdValid = slaveIdValid;
    }

    /**
     * Resets the gripper, then activates it and waits until it reports ACTIVATED.
     */
    @Override
    public void activate() throws GripperCommandTimeoutException {
        set(ACTIVATE, "0");
        set(ACTIVATE, "1");
        // ACTIVATE 0 resets the gripper before ACTIVATE 1. The set results are not checked, so a
        // refused command shows up only as the timeout, and the flag stays unchanged if waitFor
        // throws.
        waitFor(STATUS, GripperStatus.ACTIVATED.name(), ACTIVATION_TIMEOUT_MS);
        _activated = true;
    }

    public void deactivate() throws GripperCommandTimeoutException {
        set(ACTIVATE, "0");
        // Same pattern as activate: the flag is cleared only once RESET has been read back.
        waitFor(STATUS, GripperStatus.RESET.name(), ACTIVATION_TIMEOUT_MS);
        _activated = false;
    }

    /**
     * A gripper that no status poll has read yet (one just found by a scan) asks the driver.
     */
    public boolean isActivated() {
        // After the first updateStatus the flag follows the polls; before that, a failed read
        // gives null and so false.
        if (_previousStatus == null) {
            _activated = GripperStatus.ACTIVATED.name().equals(readOrNull(STATUS));
        }
        return _activated;
    }

    public void prepareOpen() {
        setPosition(OPEN_POSITION);
    }

    public void open() {
        activateGoTo();
    }

    public void prepareClose() {
        setPosition(CLOSED_POSITION);
    }

    public void close() {
        activateGoTo();
    }

    public void activateGoTo() {
        set(GOTO, "1");
    }

    public void waitForGoToEcho() throws GripperCommandTimeoutException {
        // The echo is compared as text: setPosition(127.6) sends 128, so this waits for a
        // POSITION_REQUEST reply of exactly "128".
        waitFor(POSITION_REQUEST, Long.toString(_requestedPosition), ECHO_TIMEOUT_MS);
    }

    /**
     * Stop, then wait until the gripper reports it no longer moves, then make where it stopped the
     * request, so a later go-to does not resume the old motion.
     */
    public void stop() {
        set(GOTO, "0");
    }

    public void waitForStopEcho() throws GripperCommandTimeoutException {
        // A failed read counts as still moving, so a broken link ends in the timeout rather than
        // looking stopped.
        long deadline = System.currentTimeMillis() + ECHO_TIMEOUT_MS;
        String objectStatus = readOrNull(OBJECT);
        while (objectStatus == null || objectStatus.equals(ObjectStatus.MOVING.name())) {
            pauseUntil(deadline, "stop");
            objectStatus = readOrNull(OBJECT);
        }
    }

    public void finalizeStop() throws GripperCommandException {
        // Rounds the position just read and sends it as the new target, for example 87.4 becomes
        // 87.
        setPosition(readNumber(POSITION));
    }

    public void setSpeed(double speed) {
        set(SPEED, toDeviceUnits(speed));
    }

    public void setForce(double force) {
        set(FORCE, toDeviceUnits(force));
    }

    public void setPosition(double position) {
        // Math.round rounds half up, so 127.5 becomes 128; the target is kept for waitForGoToEcho
        // even if the driver refuses the command.
        _requestedPosition = Math.round(position);
        set(POSITION, Long.toString(_requestedPosition));
    }

    public void setGripperMaximumSupplyCurrent(int maximumSupplyCurrentInMilliAmps) {
        set(MAX_CURRENT, Integer.toString(maximumSupplyCurrentInMilliAmps));
    }

    /**
     * Emergency release: the gripper opens (or closes) without its activation and is then no
     * longer activated.
     */
    @Override
    public void autoreleaseOpen() {
        set(AUTORELEASE, "OPEN");
        // The flag is cleared whether or not the driver accepted the command.
        _activated = false;
    }

    @Override
    public void autoreleaseClose() {
        set(AUTORELEASE, "CLOSE");
        _activated = false;
    }

    @Override
    public void changeSlaveId(int slaveId) {
        set(SLAVE_ID, Integer.toString(slaveId));
    }

    public boolean upgradeFirmware() {
        // True only when the driver replies OK.
        return set(FW_UPGRADE, "1");
    }

    public boolean jumpToBootloader() {
        return set(BOOTLOADER, "1");
    }

    public void activateGoToVacuum() {
        set(GOTO, "1");
    }

    public void deactivateGoToVacuum() {
        set(GOTO, "0");
    }

    public void setGripperMode(GripperMode gripperMode) {
        set(MODE, gripperMode.name());
    }

    public String getFirmwareVersion() throws GripperCommandException {
        return read(FIRMWARE);
    }

    public String getSerialNumber() throws GripperCommandException {
        return read(SERIAL);
    }

    public int getModelNumber() throws GripperCommandException {
        return (int) readNumber(MODEL);
    }

    public int getNbCycles() throws GripperCommandException {
        return (int) readNumber(CYCLES);
    }

    public int getNumberOfSecondsPumpIsOn() throws GripperCommandException {
        return (int) readNumber(PUMP_SECONDS);
    }

    public int getNumberOfPumpActivations() throws GripperCommandException {
        return (int) readNumber(PUMP_ACTIVATIONS);
    }

    public GripperStatus getPreviousStatus() {
        return _previousStatus;
    }

    public GripperStatus updateStatus() throws GripperCommandException {
        // valueOf throws IllegalArgumentException, not GripperCommandException, for a status name
        // GripperStatus does not define.
        _previousStatus = GripperStatus.valueOf(read(STATUS));
        // Any status other than ACTIVATED clears the flag.
        _activated = _previousStatus == GripperStatus.ACTIVATED;
        return _previousStatus;
    }

    public ObjectStatus getObjectStatus() {
        return _objectStatus;
    }

    public ObjectStatus updateObjectStatus() throws GripperCommandException {
        _objectStatus = ObjectStatus.valueOf(read(OBJECT));
        return _objectStatus;
    }

    public double getPosition() {
        return _position;
    }

    public double updatePosition() throws GripperCommandException {
        _position = readNumber(POSITION);
        return _position;
    }

    public double getPositionRequest() {
        return _positionRequest;
    }

    public double updatePositionRequest() throws GripperCommandException {
        _positionRequest = readNumber(POSITION_REQUEST);
        return _positionRequest;
    }

    public int getFault() {
        return _fault;
    }

    public int updateFault() throws GripperCommandException {
        _fault = (int) readNumber(FAULT);
        return _fault;
    }

    public VacuumStatus getPreviousVacuumStatus() {
        return _previousVacuumStatus;
    }

    public VacuumStatus updateVacuumStatus() throws GripperCommandException {
        _previousVacuumStatus = VacuumStatus.valueOf(read(VACUUM_STATUS));
        return _previousVacuumStatus;
    }

    private String read(String register) throws GripperCommandException {
        CommandResponse response = _driver.executeGetCommand(_slaveId, register);
        // An ERROR reply, including the default reply used for no answer, becomes an exception
        // that carries the driver's message.
        if (response.getStatus() == CommandResponse.Status.ERROR) {
            throw new GripperCommandException(String.format("Gripper %d: %s: %s", _slaveId, register, response.getContents()));
        }
        return response.getContents();
    }

    private double readNumber(String register) throws GripperCommandException {
        try {
            // For example "128" gives 128.0; text that is not a number is rethrown as a
            // GripperCommandException.
            return Double.parseDouble(read(register));
        } catch (NumberFormatException exception) {
            throw new GripperCommandException(String.format("Gripper %d: %s is not a number", _slaveId, register), exception);
        }
    }

    /**
     * Commands that the callers fire and forget: a failure is logged and gives false.
     */
    private boolean set(String register, String value) {
        try {
            // The exception comes only from a failed link; a refusal and a failure are both
            // logged, and both give false.
            CommandResponse response = _driver.executeSetCommand(_slaveId, register, value);
            if (response.getStatus() == CommandResponse.Status.OK) {
                return true;
            }
            LOGGER.error("Gripper {} refused {} {}: {}", _slaveId, register, value, response.getContents());
        } catch (GripperCommandException exception) {
            LOGGER.error("Gripper {}: {} {} failed", _slaveId, register, value, exception);
        }
        return false;
    }

    private String readOrNull(String register) {
        try {
            return read(register);
        } catch (GripperCommandException exception) {
            // Swallowing the failure lets the polling loops treat it as "not yet" and retry until
            // their deadline.
            return null;
        }
    }

    /**
     * Reads the register until it holds the value, without touching the state kept for
     * GripperClient's change detection.
     */
    private void waitFor(String register, String value, long timeoutMs) throws GripperCommandTimeoutException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // null never equals the value, so failed reads keep the loop polling until the deadline.
        while (!value.equals(readOrNull(register))) {
            pauseUntil(deadline, register + " " + value);
        }
    }

    private void pauseUntil(long deadline, String awaited) throws GripperCommandTimeoutException {
        // The deadline is checked before each sleep, so the last read can come up to one poll
        // interval after it.
        if (System.currentTimeMillis() > deadline) {
            throw new GripperCommandTimeoutException(String.format("Gripper %d did not confirm %s in time", _slaveId, awaited));
        }
        try {
            Thread.sleep(CONFIRMATION_POLLING_MS);
        } catch (InterruptedException exception) {
            // The interrupt flag is restored so that callers further up still see the interrupt.
            Thread.currentThread().interrupt();
            throw new GripperCommandTimeoutException(String.format("Interrupted while waiting for gripper %d", _slaveId));
        }
    }

    private static String toDeviceUnits(double value) {
        // Rounds half up, so 49.5 gives "50"; no range check is made here, and values outside
        // 0..255 are sent as they are.
        return Long.toString(Math.round(value));
    }
}
