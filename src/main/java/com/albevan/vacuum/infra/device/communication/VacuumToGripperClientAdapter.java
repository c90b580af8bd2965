/*
 * Bridges the vacuum feature and the gripper client in both directions. As a GripperObserver it
 * receives device events, converts raw device-unit readings to percentages through UnitConverter
 * and writes them into MultiDeviceVacuumStatusService per gripper id. As a VacuumCommandListener
 * it turns grip, release and fault-reset commands into sequences of gripper client calls on the
 * addressed device. It keeps no state of its own beyond the three injected collaborators; several
 * observer callbacks are deliberately empty.
 */
package com.albevan.vacuum.infra.device.communication;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.domain.exception.GripperCommandTimeoutException;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.model.GripperMode;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.domain.model.GripperStatus;
import com.albevan.gripper.domain.model.ObjectStatus;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.vacuum.model.command.VacuumCommand;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.Fault;
import com.albevan.vacuum.model.status.VacuumStatus;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.service.VacuumCommandListener;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VacuumToGripperClientAdapter implements GripperObserver, VacuumCommandListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(VacuumToGripperClientAdapter.class);
    /**
     * Readings are classified against this value: below it is vacuum, above it is pressure, and
     * exactly this value counts as neither.
     */
    private final static double AMBIENT_PRESSURE_VALUE_IN_DEVICE_UNIT = 100;
    private final static int NO_PRESSURE_IN_PERCENTAGE = 0;
    /**
     * Upper bound of the id range checked in scanCompleted.
     */
    private final static int MAX_NUMBER_OF_ID = 4;
    // Device id 1 is addressed as 9 on the gripper client
    private final static int FIRST_DEVICE_ID = 1;
    private final static int FIRST_DEVICE_ADDRESS = 9;
    private final MultiDeviceVacuumStatusService _multiDeviceVacuumStatusService;
    private final GripperClient _gripperClient;
    private final UnitConverter _unitConverter;

    /**
     * Guice builds this adapter; the constructor is package-private, so it is only created through
     * injection or from this package.
     */
    @Inject
    VacuumToGripperClientAdapter(final GripperClient gripperClient,
                                 final MultiDeviceVacuumStatusService multiDeviceVacuumStatusService,
                                 final UnitConverter unitConverter) {
        _multiDeviceVacuumStatusService = multiDeviceVacuumStatusService;
        _gripperClient = gripperClient;
        _unitConverter = unitConverter;
    }

    @Override
    public void scanStarted() { }

    @Override
    public void scanCompleted(final Map<Integer, Gripper> grippers,
                              final Map<Integer, Gripper> adaptiveGrippers,
                              final Map<Integer, Gripper> vacuumGrippers) {
        // Checks ids 1 to 4 against the found grippers, which the client keys by gripper id. The
        // pump is disabled for any id that was not found, and grippers that were found are left
        // unchanged.
        for (int gripperId = 1; gripperId <= MAX_NUMBER_OF_ID; gripperId++) {
            if (!vacuumGrippers.containsKey(gripperId)) {
                _multiDeviceVacuumStatusService.updatePumpEnabled(gripperId, false);
            }
        }
    }

    @Override
    public void gripperChangingId() { }

    @Override
    public void positionChanged(final double positionInDeviceUnit, final GripperInterface gripper) {
        // Example: a reading of 40 goes through the vacuum conversion, 130 through the pressure
        // conversion, and exactly 100 falls to the else branch and reports 0 percent.
        if (isVacuumValue(positionInDeviceUnit)) {
            _multiDeviceVacuumStatusService.updateCurrentVacuum(gripper.getGripperId(), _unitConverter.vacuumDeviceUnitToPercentage(positionInDeviceUnit));
        } else if (isPressureValue(positionInDeviceUnit)) {
            _multiDeviceVacuumStatusService.updateCurrentVacuum(gripper.getGripperId(), _unitConverter.pressureDeviceUnitToPercentage(positionInDeviceUnit));
        } else {
            _multiDeviceVacuumStatusService.updateCurrentVacuum(gripper.getGripperId(), NO_PRESSURE_IN_PERCENTAGE); // else there is no vacuum
        }
    }

    @Override
    public void objectStatusChanged(final ObjectStatus status, final Integer gripperId) {
        // Gripper object states are mapped onto the vacuum model's own ObjectStatus: moving means
        // unknown, stopping while closing or opening means an object was detected at maximum or
        // minimum pressure, and stopping at the commanded position means no object.
        switch (status) {
            case MOVING:
                _multiDeviceVacuumStatusService.updateObjectStatus(gripperId, com.albevan.vacuum.model.status.ObjectStatus.UNKNOWN);
                break;
            case STOPPED_CLOSING:
                _multiDeviceVacuumStatusService.updateObjectStatus(gripperId, com.albevan.vacuum.model.status.ObjectStatus.OBJECT_DETECTED_AT_MAXIMUM_PRESSURE);
                break;
            case STOPPED_OPENING:
                _multiDeviceVacuumStatusService.updateObjectStatus(gripperId, com.albevan.vacuum.model.status.ObjectStatus.OBJECT_DETECTED_AT_MINIMUM_PRESSURE);
                break;
            case STOPPED_AT_POSITION:
                _multiDeviceVacuumStatusService.updateObjectStatus(gripperId, com.albevan.vacuum.model.status.ObjectStatus.NO_OBJECT_DETECTED);
                break;
            default:
                // An unmapped value is only logged, and the stored object status for that gripper
                // stays unchanged.
                LOGGER.error(String.format("Unknown status : %s", status));
                break;
        }
    }

    @Override
    public void activationStatusChanged(final int deviceId, final boolean activated) {
        _multiDeviceVacuumStatusService.updatePumpEnabled(deviceId, activated);
    }

    @Override
    public void motionChanged(final boolean isMoving) {
        // nothing is done with those information so far
    }

    @Override
    public void positionRequestChanged(final double positionInDeviceUnit, final GripperInterface gripper) {
        // Uses the same thresholds as positionChanged, but updates the requested vacuum instead of
        // the current one.
        if (isVacuumValue(positionInDeviceUnit)) {
            _multiDeviceVacuumStatusService.updateRequestedVacuum(gripper.getGripperId(), _unitConverter.vacuumDeviceUnitToPercentage(positionInDeviceUnit));
        } else if (isPressureValue(positionInDeviceUnit)) {
            _multiDeviceVacuumStatusService.updateRequestedVacuum(gripper.getGripperId(), _unitConverter.pressureDeviceUnitToPercentage(positionInDeviceUnit));
        } else {
            _multiDeviceVacuumStatusService.updateRequestedVacuum(gripper.getGripperId(), NO_PRESSURE_IN_PERCENTAGE); // else there is no vacuum
        }
    }

    @Override
    public void speedChanged(final double speed, final GripperInterface gripper) {
        // nothing is done with those information so far
    }

    @Override
    public void forceChanged(final double force, final GripperInterface gripper) {
        // nothing is done with those information so far
    }

    @Override
    public void commandTimedOut() {
        // Nothing is done with this info so far
    }

    @Override
    public void gripperClientConnected() { }

    @Override
    public void gripperModeChanged(final GripperMode gripperMode, GripperInterface gripper) {
        // nothing is done with those information so far
    }

    @Override
    public void faultChanged(final int fault, GripperInterface gripper) {
        // The raw integer fault code is turned into the vacuum model's Fault through
        // Fault.getFault before being stored.
        _multiDeviceVacuumStatusService.updateFault(gripper.getGripperId(), Fault.getFault(fault));
    }

    @Override
    public void vacuumStatusChanged(final int deviceId, final VacuumStatus actualStatus) {
        _multiDeviceVacuumStatusService.updateVacuumStatus(deviceId ,actualStatus);
    }

    public void onVacuumCommandSet(final VacuumCommand command) {
        // A GripperCommandException from any branch is logged and swallowed, so the caller gets no
        // signal that the command failed. Actions not listed below are ignored.
        try {
            switch (command.getAction()) {
                case GRIP:
                    handleGripCommand(command);
                    break;
                case RELEASE:
                    handleReleaseCommand(command);
                    break;
                case RESET_FAULTS:
                    // Resetting faults means deactivating all vacuum grippers and then activating
                    // them again; the deactivation must come first for the cycle to happen.
                    _gripperClient.deactivateVacuumGrippers();
                    _gripperClient.activateVacuumGrippers();
                    break;
                default:
                    break;
            }
        } catch (GripperCommandException gripperCommandException) {
            LOGGER.error("Error while vacuum command set", gripperCommandException);
        }
    }

    private void handleReleaseCommand(final VacuumCommand command) throws GripperCommandException {
        // Command id 1 is sent as address 9, and any other id is used as is, so id 2 stays 2.
        int deviceId = command.getDeviceId() != FIRST_DEVICE_ID ? command.getDeviceId() : FIRST_DEVICE_ADDRESS;

        // A command for a device the client does not know is dropped silently.
        if (!_gripperClient.getVacuumGrippers().containsKey(deviceId)) {
            return;
        }

        // The conditions short-circuit: updateStatus is only queried when the fault code is zero.
        // Either case stops go-to-vacuum and reactivates the device before the new parameters are
        // sent.
        if (_gripperClient.getVacuumGrippers().get(deviceId).getFault() != 0 ||
                _gripperClient.getVacuumGrippers().get(deviceId).updateStatus() != GripperStatus.ACTIVATED) {
            _gripperClient.deactivateGoToVacuum(Lists.newArrayList(deviceId));
            try {
                // A timeout on activation is only logged, and the parameter calls below still run.
                _gripperClient.getVacuumGrippers().get(deviceId).activate();
            } catch (GripperCommandTimeoutException e) {
                LOGGER.error(null, e);
            }
        }
        _gripperClient.setMinimumVacuum(Lists.newArrayList(deviceId), _unitConverter.vacuumPercentageToDeviceUnit(command.getMinimumVacuumInPercent()));
        _gripperClient.setTimeout(Lists.newArrayList(deviceId), _unitConverter.timeoutInMillisecondsToDeviceUnit(command.getTimeoutInMilliseconds()));
        _gripperClient.setPressure(Lists.newArrayList(deviceId), _unitConverter.pressurePercentageToDeviceUnit(command.getPressureSetpointInPercent()));
        _gripperClient.setGripperMode(Lists.newArrayList(deviceId), command.getGripperMode() == VacuumGripperMode.AUTO ? GripperMode.AUTOMATIC : GripperMode.MANUAL);
        // Go-to-vacuum is started last, so the minimum vacuum, timeout, pressure and mode above
        // are already set when it begins.
        _gripperClient.activateGoToVacuum(Lists.newArrayList(deviceId));
    }

    private void handleGripCommand(final VacuumCommand command) throws GripperCommandException {
        int deviceId = command.getDeviceId() != FIRST_DEVICE_ID ? command.getDeviceId() : FIRST_DEVICE_ADDRESS;

        if (!_gripperClient.getVacuumGrippers().containsKey(deviceId)) {
            return;
        }

        // Besides a fault or a non-activated status, a device whose last move stopped at position
        // (no object detected) is also reset before gripping. Each later query runs only if the
        // earlier conditions were false.
        if (_gripperClient.getVacuumGrippers().get(deviceId).getFault() != 0 ||
                _gripperClient.getVacuumGrippers().get(deviceId).updateStatus() != GripperStatus.ACTIVATED ||
                _gripperClient.getVacuumGrippers().get(deviceId).updateObjectStatus() == ObjectStatus.STOPPED_AT_POSITION) {
            _gripperClient.deactivateGoToVacuum(Lists.newArrayList(deviceId));
            try {
                _gripperClient.getVacuumGrippers().get(deviceId).activate();
            } catch (GripperCommandTimeoutException e) {
                LOGGER.error(null, e);
            }
        }
        _gripperClient.setMinimumVacuum(Lists.newArrayList(deviceId), _unitConverter.vacuumPercentageToDeviceUnit(command.getMinimumVacuumInPercent()));
        _gripperClient.setTimeout(Lists.newArrayList(deviceId), _unitConverter.timeoutInMillisecondsToDeviceUnit(command.getTimeoutInMilliseconds()));
        _gripperClient.setPressure(Lists.newArrayList(deviceId), _unitConverter.vacuumPercentageToDeviceUnit(command.getPressureSetpointInPercent()));
        _gripperClient.setGripperMode(Lists.newArrayList(deviceId), command.getGripperMode() == VacuumGripperMode.AUTO ? GripperMode.AUTOMATIC : GripperMode.MANUAL);
        // As in release, go-to-vacuum is started only after all parameters have been written.
        _gripperClient.activateGoToVacuum(Lists.newArrayList(deviceId));
    }

    /**
     * This comparison is strict, so exactly ambient pressure is not treated as pressure.
     */
    private boolean isPressureValue(final double position) {
        return position > AMBIENT_PRESSURE_VALUE_IN_DEVICE_UNIT;
    }

    private boolean isVacuumValue(final double position) {
        return position < AMBIENT_PRESSURE_VALUE_IN_DEVICE_UNIT;
    }
}
