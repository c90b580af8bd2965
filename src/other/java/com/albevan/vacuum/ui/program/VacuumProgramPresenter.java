/*
 * Connects the vacuum program node's view to a VacuumCommandRetentiveModel and to the multi-device
 * command service. onActivated binds a model and copies its values into the view. After that, the
 * view's edit handlers write into that model, and the grip and release buttons send the model's
 * current values to the service for a given slave id. Play, pause and stop toggle user control and
 * a running flag, and that flag together with the continuous-grip setting decides whether the
 * maximum vacuum field is editable. setView must come before any other call, and onActivated
 * before the model handlers, because both fields start null.
 */
package com.albevan.vacuum.ui.program;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vacuum.infra.robot.VacuumCommandRetentiveModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.VacuumState;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.VacuumStateListener;
import com.albevan.vacuum.ui.VacuumPresenter;

/**
 * Vacuum program presenter that takes the view events and update the model accordingly.
 *
 */
@Singleton
public class VacuumProgramPresenter implements VacuumStateListener, VacuumPresenter {

    /**
     * These minimum and maximum percentages are forced into both the view and the model when
     * continuous grip is switched on.
     */
    private static final double CONTINUOUS_GRIP_MINIMUM_VACUUM_LEVEL = 25.0;
    private static final double CONTINUOUS_GRIP_MAXIMUM_VACUUM_LEVEL = 100.0;
    /**
     * Floor for the minimum vacuum after a change of the maximum shifts it.
     */
    private static final int MINIMUM_VACUUM_LOWER_LIMIT = 10;

    private final MultiDeviceVacuumCommandService _service;
    private VacuumProgramView _view;
    /**
     * Replaced on each activation. Because the class is a singleton, one presenter serves
     * whichever node was activated last.
     */
    private VacuumCommandRetentiveModel _model;
    /**
     * Set by play and cleared by stop and pause; it is read only when deciding whether the maximum
     * field is enabled.
     */
    private boolean _programRunning;

    @Inject
    public VacuumProgramPresenter(MultiDeviceVacuumCommandService service) {
        _service = service;
        _programRunning = false;
    }

    /*--------------------------------*
     * State Change Listener
     *--------------------------------*/
    @Override
    public void onStateChanged(VacuumState state) {
        _view.onStateChange(state);
    }

    /*--------------------------------*
         * View methods
         *--------------------------------*/
    public VacuumProgramView getView() {
        return _view;
    }

    public void setView(VacuumProgramView view) {
        _view = view;
    }

    /*--------------------------------*
    * Program events
    *--------------------------------*/
    public void onActivated(VacuumCommandRetentiveModel model) {
        _model = model;
        _view.setAction(_model.getAction());
        _view.setMaximumVacuumLevel(_model.getGripSetpointInPercent());
        _view.setMinimumVacuumLevel(_model.getMinimumVacuum());
        _view.setTimeout(_model.getTimeoutInMilliseconds());
        _view.setGripMode(_model.getGripMode());
        _view.setGripOptionWaitMotionComplete(_model.isGripOptionWaitForObjectDetected());
        _view.setReleaseMode(_model.getReleaseMode());
        _view.setShutOffDistance(_model.getShutOffDistanceInCm());
        _view.setReleaseOptionWaitObjectRelease(_model.isReleaseOptionWaitObjectRelease());
        _view.setGripMode(_model.getGripMode());
        _view.setReleaseMode(_model.getReleaseMode());
        // The panels are chosen from the stored modes, so the visible parameters match the model
        // on activation.
        showGripModeView(_model.getGripMode());
        showReleaseModeView(_model.getReleaseMode());
        setupContinuousGrip();
    }

    private void setupContinuousGrip() {
        boolean isContinuousGrip = _model.isContinuousGrip();
        _view.setContinuousGrip(isContinuousGrip);
        // Example: with continuous grip off and the program stopped, the field is enabled;
        // continuous grip on or a running program disables it.
        _view.enableMaximumVacuumField(!isContinuousGrip && !_programRunning);
    }

    public void onDeactivated() {
        // Nothing to do here for the moment.
    }

    public void onProgramStop() {
        _view.setUserControlEnabled(true);
        _programRunning = false;
        // Runs after the flag is cleared, so the maximum field is re-enabled when continuous grip
        // is off.
        setupContinuousGrip();
    }

    public void onProgramPlay() {
        _view.setUserControlEnabled(false);
        // The maximum field's state is not recomputed here, since user control as a whole is
        // disabled while the program runs.
        _programRunning = true;
    }

    public void onProgramPause() {
        _view.setUserControlEnabled(true);
        _programRunning = false;
        setupContinuousGrip();
    }

    /*--------------------------------*
     * Model update
     *--------------------------------*/
    @Override
    public void onTimeoutChange(long milliseconds) {
        _model.setTimeout(milliseconds);
    }

    public void onActionChange(VacuumCommandAction action) {
        _model.setAction(action);
    }

    @Override
    public void onGripModeChanged(VacuumGripperMode gripMode) {
        _model.setGripMode(gripMode);
        showGripModeView(gripMode);
    }

    public void onGripOptionWaitMotionCompleteChange(boolean value) {
        _model.setGripOptionWaitForObjectDetected(value);
    }

    public void onGripCheckOptionChange(boolean enabled) {
        _model.setGripCheckOption(enabled);
    }

    public void onGripOptionFindAndGripObjectChange(boolean value) {
        _model.setGripOptionFindAndGripObject(value);
    }

    public void onShutOffDistanceChange(double inCm) {
        _model.setShutOffDistance(inCm);
    }

    public void onReleaseOptionWaitForReleaseChange(boolean value) {
        _model.setReleaseOptionWaitObjectRelease(value);
    }

    @Override
    public void onMinimumVacuumLevelChanged(double minimumVacuumPercentage) {
        _model.setMinimumVacuum(minimumVacuumPercentage);
    }

    @Override
    public void onMaximumVacuumLevelChanged(double maximumVacuumPercentage) {
        // Must run before the setpoint is stored, because the adjustment reads the old setpoint
        // from the model; in the reverse order the difference would always be zero.
        adjustMinimumVacuumLevel(maximumVacuumPercentage);
        _model.setGripPressureSetpoint(maximumVacuumPercentage);
    }

    @Override
    public void onReleaseButtonPressed(int slaveId) {
        // The values are read from the model at press time, so the command carries the latest
        // edits.
        _service.release(slaveId, _model.getReleaseMode(), _model.getReleasePressureSetpoint(),
                _model.getMinimumVacuum(), _model.getTimeoutInMilliseconds());
    }

    @Override
    public void onGripButtonPressed(int slaveId) {
        _service.grip(slaveId, _model.getGripMode(), _model.getGripSetpointInPercent(), _model.getMinimumVacuum(), _model.getTimeoutInMilliseconds());
    }

    @Override
    public void onContinuousGripChanged(boolean isContinuousGrip) {
        // Switching on writes both levels into the view and the model directly, bypassing
        // adjustMinimumVacuumLevel. Switching off keeps the current values and only re-enables the
        // maximum field.
        if (isContinuousGrip) {
            _view.setMaximumVacuumLevel(CONTINUOUS_GRIP_MAXIMUM_VACUUM_LEVEL);
            _view.setMinimumVacuumLevel(CONTINUOUS_GRIP_MINIMUM_VACUUM_LEVEL);
            _model.setGripPressureSetpoint(CONTINUOUS_GRIP_MAXIMUM_VACUUM_LEVEL);
            _model.setMinimumVacuum(CONTINUOUS_GRIP_MINIMUM_VACUUM_LEVEL);
        }
        _model.setContinuousGrip(isContinuousGrip);
        _view.enableMaximumVacuumField(!isContinuousGrip);
    }

    public void onReleaseModeChanged(VacuumGripperMode releaseMode) {
        _model.setReleaseMode(releaseMode);
        showReleaseModeView(releaseMode);
    }

    /*--------------------------------*
    * Update view
    *--------------------------------*/
    private void showGripModeView(VacuumGripperMode gripMode) {
        // MANUAL shows the advanced panel; every other mode, null included, shows the automatic
        // panel.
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
        // Shifts the minimum by the same amount the maximum moved, which keeps the gap between
        // them. Example: with max 80 and min 30, a new max of 90 gives a min of 40, while a new
        // max of 50 gives 0, which is clamped to 10.
        double maximumVacuumLevelDifference = newMaximumVacuumLevel - _model.getGripSetpointInPercent();
        double adjustedMinimumVacuumLevel = _model.getMinimumVacuum() + maximumVacuumLevelDifference;
        // Any value at or below the limit becomes exactly 10, and the result has no upper clamp.
        double realMinimumVacuumLevel = adjustedMinimumVacuumLevel > MINIMUM_VACUUM_LOWER_LIMIT ? adjustedMinimumVacuumLevel : MINIMUM_VACUUM_LOWER_LIMIT;
        _model.setMinimumVacuum(realMinimumVacuumLevel);
        _view.setMinimumVacuumLevel(realMinimumVacuumLevel);
        _view.updateMinimumVacuumLevelValidation(newMaximumVacuumLevel);

    }
}
