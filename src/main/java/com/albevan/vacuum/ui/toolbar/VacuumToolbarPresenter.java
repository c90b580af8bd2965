/*
 * Connects the toolbar view, its settings model and the multi-device vacuum services. View events
 * update the model, and Grip and Release read the model together with the current device selection
 * to send commands. Vacuum state updates are passed straight to the view. setView must run before
 * any other handler, because the view and the selection presenter are only assigned there.
 */
package com.albevan.vacuum.ui.toolbar;

import com.google.inject.Inject;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.grippers.ui.device.selection.InMemoryDeviceSelectionModel;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.VacuumState;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.MultiDeviceVacuumSelectionService;
import com.albevan.vacuum.service.VacuumStateListener;
import com.albevan.vacuum.ui.CommandableVacuumPresenter;
import com.albevan.vacuum.ui.VacuumPresenter;

import java.util.List;

public class VacuumToolbarPresenter implements VacuumStateListener, VacuumPresenter, CommandableVacuumPresenter {
    /**
     * Floor for the minimum vacuum after a setpoint shift, the fixed setpoint sent on release, and
     * the setpoint forced by continuous grip.
     */
    private static final int MINIMUM_VACUUM_LOWER_LIMIT = 10;
    private static final int DEFAULT_RELEASE_SETPOINT = 0;
    private static final double CONTINUOUS_GRIP_SETPOINT = 100;

    private final VacuumToolbarModel _vacuumToolbarModel;
    private final MultiDeviceVacuumCommandService _vacuumService;
    private final MultiDeviceVacuumSelectionService _selectionService;
    private final InMemoryDeviceSelectionModel _deviceSelectionModel;
    /**
     * Both stay null until setView is called.
     */
    private VacuumToolbarView _view;
    private DeviceSelectionPresenter _deviceSelectionPresenter;

    @Inject
    public VacuumToolbarPresenter(VacuumToolbarModel vacuumToolbarModel, MultiDeviceVacuumCommandService vacuumService,
                                  MultiDeviceVacuumSelectionService selectionService, InMemoryDeviceSelectionModel deviceSelectionModel) {
        _vacuumToolbarModel = vacuumToolbarModel;
        _vacuumService = vacuumService;
        _selectionService = selectionService;
        _deviceSelectionModel = deviceSelectionModel;
    }

    @Override
    public void onStateChanged(VacuumState state) {
        _view.onStateChange(state);
    }

    /**
     * The toolbar's device selection is kept for as long as the toolbar: device 1 is selected at
     * first. Grip and Release command the selected devices.
     */
    public void setView(VacuumToolbarView view, DeviceSelectionPresenter deviceSelectionPresenter) {
        _view = view;
        _deviceSelectionPresenter = deviceSelectionPresenter;
        // The selection presenter receives the selection model before the view is filled, so the
        // selection exists before the first Grip or Release.
        _deviceSelectionPresenter.onActivated(_deviceSelectionModel);
        initializeView();
    }

    @Override
    public void onMinimumVacuumLevelChanged(double minimumVacuumLevel) {
        _vacuumToolbarModel.setMinimumVacuum(minimumVacuumLevel);
    }

    /**
     * The minimum must be adjusted before the setpoint is stored, because the shift is measured
     * against the old setpoint. In the reverse order the difference would always be zero.
     */
    @Override
    public void onMaximumVacuumLevelChanged(double maximumVacuumLevel) {
        adjustMinimumVacuumLevel(maximumVacuumLevel);
        _vacuumToolbarModel.setSetpoint(maximumVacuumLevel);
    }

    @Override
    public void onTimeoutChange(long timeout) {
        _vacuumToolbarModel.setTimeout(timeout);
    }

    @Override
    public void onGripModeChanged(VacuumGripperMode gripMode) {
        _vacuumToolbarModel.setGripMode(gripMode);
        showGripModeView(gripMode);
    }

    @Override
    public void onReleaseButtonPressed() {
        // Release always uses AUTO mode and setpoint 0, whatever grip mode is chosen. It still
        // sends the model's minimum vacuum and timeout.
        _vacuumService.release(getSelectedIds(), VacuumGripperMode.AUTO, DEFAULT_RELEASE_SETPOINT, _vacuumToolbarModel.getMinimumVacuum(), _vacuumToolbarModel.getTimeout());
    }

    @Override
    public void onGripButtonPressed() {
        // Grip sends the model's values exactly as they are now, to every device selected at the
        // moment of the press.
        _vacuumService.grip(getSelectedIds(), _vacuumToolbarModel.getGripperMode(), _vacuumToolbarModel.getSetpoint(), _vacuumToolbarModel.getMinimumVacuum(),
                _vacuumToolbarModel.getTimeout());
    }

    @Override
    public void onContinuousGripChanged(boolean continuousGrip) {
        // Enabling goes through the same path as a user change, so the minimum shifts too:
        // setpoint 60 and minimum 40 become 100 and 80. Disabling leaves the setpoint at 100 and
        // only re-enables the field.
        if (continuousGrip) {
            _view.setMaximumVacuumLevel(CONTINUOUS_GRIP_SETPOINT);
            onMaximumVacuumLevelChanged(CONTINUOUS_GRIP_SETPOINT);
        }
        _view.setMaxmumVacuumTextFieldEnabled(!continuousGrip);
    }

    private List<Integer> getSelectedIds() {
        // The selection is read again on each call, so each press uses the devices selected at
        // that moment.
        return _selectionService.getSelectedIds(_deviceSelectionPresenter.getDevicesSelection());
    }

    private void initializeView() {
        // Pushes the model's values into the view, then picks the parameter panel for the current
        // mode.
        _view.initialize(_vacuumToolbarModel.getSetpoint(), _vacuumToolbarModel.getMinimumVacuum(), _vacuumToolbarModel.getGripperMode(), _vacuumToolbarModel.getTimeout());
        showGripModeView(_vacuumToolbarModel.getGripperMode());
    }

    // Shifts the minimum vacuum by the same amount as the setpoint, never below the lower limit.
    private void adjustMinimumVacuumLevel(double newMaximumVacuumLevel) {
        // For example, setpoint 60, minimum 40 and a new maximum of 30 give a difference of -30
        // and a minimum of 10. A new maximum of 20 gives 0, which is raised to 10.
        double maximumVacuumLevelDifference = newMaximumVacuumLevel - _vacuumToolbarModel.getSetpoint();
        double adjustedMinimumVacuumLevel = _vacuumToolbarModel.getMinimumVacuum() + maximumVacuumLevelDifference;
        double realMinimumVacuumLevel = adjustedMinimumVacuumLevel > MINIMUM_VACUUM_LOWER_LIMIT ? adjustedMinimumVacuumLevel : MINIMUM_VACUUM_LOWER_LIMIT;
        _vacuumToolbarModel.setMinimumVacuum(realMinimumVacuumLevel);
        _view.setMinimumVacuumLevel(realMinimumVacuumLevel);
        // The view gets the new maximum, since the valid range for the minimum depends on it.
        _view.updateMinimumVacuumLevelValidation(newMaximumVacuumLevel);
    }

    private void showGripModeView(VacuumGripperMode gripMode) {
        // Only MANUAL shows the advanced parameters; every other mode shows the automatic ones.
        if (gripMode == VacuumGripperMode.MANUAL) {
            _view.showAdvancedParameters();
        } else {
            _view.showAutomaticParameters();
        }
    }
}
