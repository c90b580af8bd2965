/*
 * Edits and tests a plain vacuum gripper node. onActivated copies the node's VacuumModel into the
 * view and locks the controls while a program runs. View callbacks then write each edit back into
 * that same model. The Grip and Release buttons send commands for the devices ticked in the device
 * selection presenter. Play, pause and stop toggle user control through _programRunning, which
 * also decides whether the maximum vacuum field can be edited. Raising or lowering the maximum
 * vacuum moves the minimum by the same amount, down to a floor.
 */
package com.albevan.vacuum.ui.program;

import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.robot.core.program.ProgramStoppedStateService;
import com.albevan.vacuum.infra.robot.VacuumModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.VacuumState;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.MultiDeviceVacuumSelectionService;
import com.albevan.vacuum.service.VacuumStateListener;
import com.albevan.vacuum.ui.CommandableVacuumPresenter;
import com.albevan.vacuum.ui.VacuumPresenter;

import java.util.Map;

/**
 * _model is null from onDeactivated until the next onActivated. Any view callback or button press
 * in that window throws NullPointerException; a program state change then leaves the view alone.
 */
public class VacuumProgramPresenter implements VacuumStateListener, VacuumPresenter, CommandableVacuumPresenter {

    /**
     * The floor for the minimum only when a maximum vacuum change shifts it;
     * onMinimumVacuumLevelChanged stores the value unchecked.
     */
    private static final int MINIMUM_VACUUM_LOWER_LIMIT = 10;
    /**
     * These two levels are forced into both the view and the model when continuous grip is
     * switched on.
     */
    private static final double CONTINUOUS_GRIP_MINIMUM_VACUUM_LEVEL = 25;
    private static final double CONTINUOUS_GRIP_MAXIMUM_VACUUM_LEVEL = 100;

    private final DeviceSelectionPresenter _deviceSelectionPresenter;
    private final MultiDeviceVacuumCommandService _commandService;
    private final MultiDeviceVacuumSelectionService _selectionService;
    private final ProgramStoppedStateService _programStoppedStateService;
    private final VacuumProgramView _view;

    /**
     * True from play until pause or stop; while true, setupContinuousGrip keeps the maximum vacuum
     * field disabled.
     */
    private boolean _programRunning;
    private VacuumModel _model;

    public VacuumProgramPresenter(
            DeviceSelectionPresenter deviceSelectionPresenter,
            MultiDeviceVacuumCommandService commandService,
            MultiDeviceVacuumSelectionService selectionService,
            ProgramStoppedStateService programStoppedStateService,
            VacuumProgramView view
    ) {
        _deviceSelectionPresenter = deviceSelectionPresenter;
        _commandService = commandService;
        _programRunning = false;
        _view = view;
        _selectionService = selectionService;
        _programStoppedStateService = programStoppedStateService;
        // Registered here, once, so view callbacks reach this presenter before any activation.
        _view.setPresenter(this);
    }

    @Override
    public void onStateChanged(VacuumState state) {
        // Does not read _model, so state updates reach the view while the node is inactive too.
        _view.onStateChange(state);
    }

    public void onActivated(VacuumModel model, DeviceSelectionModel deviceSelectionModel) {
        // Done first because getIdsSelection reads the device selection, and the button handlers
        // use that selection.
        _deviceSelectionPresenter.onActivated(deviceSelectionModel);
        _model = model;
        // A node opened while a program runs starts locked, as the device selection does.
        _programRunning = !_programStoppedStateService.isProgramStopped();
        _view.setUserControlEnabled(!_programRunning);
        _view.setAction(_model.getAction());
        _view.setMaximumVacuumLevel(_model.getGripSetpointInPercent());
        _view.setMinimumVacuumLevel(_model.getMinimumVacuum());
        _view.setTimeout(_model.getTimeoutInMilliseconds());
        _view.setGripMode(_model.getGripMode());
        _view.setGripOptionWaitMotionComplete(_model.isGripOptionWaitForObjectDetected());
        _view.setReleaseMode(_model.getReleaseMode());
        _view.setShutOffDistance(_model.getShutOffDistanceInCm());
        _view.setReleaseOptionWaitObjectRelease(_model.isReleaseOptionWaitObjectRelease());
        // Shows the grip and release panels that match the stored modes, the same way the mode
        // change callbacks do.
        showGripModeView(_model.getGripMode());
        showReleaseModeView(_model.getReleaseMode());
        // Last, so the maximum vacuum field's enablement reflects both continuous grip and the
        // program state just read.
        setupContinuousGrip();
    }

    private void setupContinuousGrip() {
        if (_model == null) {
            return;
        }
        boolean isContinuousGrip = _model.isContinuousGrip();
        _view.setContinuousGrip(isContinuousGrip);
        // Editable only when continuous grip is off and no program runs; for example, continuous
        // grip on while stopped leaves it disabled.
        _view.enableMaximumVacuumField(!isContinuousGrip && !_programRunning);
    }

    public void onDeactivated() {
        // Cleared before the device selection is deactivated.
        _model = null;
        _deviceSelectionPresenter.onDeactivated();
    }

    public void onProgramStop() {
        _view.setUserControlEnabled(true);
        _programRunning = false;
        setupContinuousGrip();
    }

    /**
     * Only user control and the flag change here; the maximum vacuum field keeps its last
     * enablement until the next stop, pause or activation.
     */
    public void onProgramPlay() {
        _view.setUserControlEnabled(false);
        _programRunning = true;
    }

    public void onProgramPause() {
        _view.setUserControlEnabled(true);
        _programRunning = false;
        setupContinuousGrip();
    }

    @Override
    public void onTimeoutChange(long timeout) {
        _model.setTimeout(timeout);
    }

    public void onActionChange(VacuumCommandAction action) {
        _model.setAction(action);
    }

    @Override
    public void onGripModeChanged(VacuumGripperMode gripMode) {
        _model.setGripMode(gripMode);
        showGripModeView(gripMode);
    }

    public void onGripOptionWaitMotionCompleteChange(boolean gripOptionWaitMotionComplete) {
        _model.setGripOptionWaitForObjectDetected(gripOptionWaitMotionComplete);
    }

    public void onGripCheckOptionChange(boolean enabled) {
        _model.setGripCheckOption(enabled);
    }

    public void onGripOptionFindAndGripObjectChange(boolean gripOptionFindAndGripObject) {
        _model.setGripOptionFindAndGripObject(gripOptionFindAndGripObject);
    }

    public void onShutOffDistanceChange(double shutOffDistance) {
        _model.setShutOffDistance(shutOffDistance);
    }

    public void onReleaseOptionWaitForReleaseChange(boolean releaseOptionWaitObjectRelease) {
        _model.setReleaseOptionWaitObjectRelease(releaseOptionWaitObjectRelease);
    }

    @Override
    public void onMinimumVacuumLevelChanged(double minimumVacuum) {
        _model.setMinimumVacuum(minimumVacuum);
    }

    @Override
    public void onMaximumVacuumLevelChanged(double maximumVacuum) {
        // adjustMinimumVacuumLevel reads the model's current grip setpoint to get the difference,
        // so it runs before the new maximum is written.
        adjustMinimumVacuumLevel(maximumVacuum);
        _model.setGripPressureSetpoint(maximumVacuum);
    }

    @Override
    public void onReleaseButtonPressed() {
        // Release uses the release mode and the release pressure setpoint, but shares the minimum
        // vacuum and the timeout with grip; the ids are the selection map filtered by the
        // selection service.
        _commandService.release(
                _selectionService.getSelectedIds(getIdsSelection()),
                _model.getReleaseMode(),
                _model.getReleasePressureSetpoint(),
                _model.getMinimumVacuum(),
                _model.getTimeoutInMilliseconds()
        );
    }

    @Override
    public void onGripButtonPressed() {
        // Grip sends the setpoint in percent, the same value onActivated shows as the maximum
        // vacuum level.
        _commandService.grip(
                _selectionService.getSelectedIds(getIdsSelection()),
                _model.getGripMode(),
                _model.getGripSetpointInPercent(),
                _model.getMinimumVacuum(),
                _model.getTimeoutInMilliseconds()
        );
    }

    @Override
    public void onContinuousGripChanged(boolean continuousGrip) {
        // Turning it on overwrites both levels with 100 and 25. Turning it off keeps whatever
        // levels were there and only re-enables the field.
        if (continuousGrip) {
            _view.setMaximumVacuumLevel(CONTINUOUS_GRIP_MAXIMUM_VACUUM_LEVEL);
            _view.setMinimumVacuumLevel(CONTINUOUS_GRIP_MINIMUM_VACUUM_LEVEL);
            _model.setGripPressureSetpoint(CONTINUOUS_GRIP_MAXIMUM_VACUUM_LEVEL);
            _model.setMinimumVacuum(CONTINUOUS_GRIP_MINIMUM_VACUUM_LEVEL);
        }
        _model.setContinuousGrip(continuousGrip);
        _view.enableMaximumVacuumField(!continuousGrip);
    }

    /**
     * Maps each device id to whether it is ticked in the device selection.
     */
    private Map<Integer, Boolean> getIdsSelection() {
        return _deviceSelectionPresenter.getDevicesSelection();
    }


    public void onReleaseModeChanged(VacuumGripperMode releaseMode) {
        _model.setReleaseMode(releaseMode);
        showReleaseModeView(releaseMode);
    }

    private void showGripModeView(VacuumGripperMode gripMode) {
        // Only MANUAL shows the advanced parameters; any other mode, including null, shows the
        // automatic ones.
        if (gripMode == VacuumGripperMode.MANUAL) {
            _view.showGripAdvancedParameters();
        } else {
            _view.showGripAutomaticParameters();
        }
    }

    private void showReleaseModeView(VacuumGripperMode releaseMode) {
        if (releaseMode == VacuumGripperMode.MANUAL) {
            _view.showReleaseAdvancedParameters();
        } else {
            _view.showReleaseAutomaticParameters();
        }
    }

    private void adjustMinimumVacuumLevel(double newMaximumVacuumLevel) {
        final double maximumVacuumLevelDifference = newMaximumVacuumLevel - _model.getGripSetpointInPercent();
        final double adjustedMinimumVacuumLevel = _model.getMinimumVacuum() + maximumVacuumLevelDifference;
        // Example: setpoint 80, minimum 30, new maximum 60 gives a difference of -20 and a minimum
        // of 10. A new maximum of 50 would give 0, which is raised to 10. Going from 80 to 90
        // gives 40.
        final double realMinimumVacuumLevel = adjustedMinimumVacuumLevel > MINIMUM_VACUUM_LOWER_LIMIT ?
                adjustedMinimumVacuumLevel : MINIMUM_VACUUM_LOWER_LIMIT;

        _model.setMinimumVacuum(realMinimumVacuumLevel);
        _view.setMinimumVacuumLevel(realMinimumVacuumLevel);
        // Called after the minimum is set, with the new maximum, so the view checks the shifted
        // minimum against it.
        _view.updateMinimumVacuumLevelValidation(newMaximumVacuumLevel);
    }
}
