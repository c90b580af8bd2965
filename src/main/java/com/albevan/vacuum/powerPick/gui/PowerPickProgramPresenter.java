package com.albevan.vacuum.powerPick.gui;

import com.albevan.commons.threading.tasks.AsyncTaskService;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.measurement.unit.Units;
import com.albevan.robot.core.io.UpdateAnalogInputValueService;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.service.PowerPickCommandZoneSelectionService;
import com.albevan.vacuum.powerPick.service.PowerPickTestProgramFactory;
import com.albevan.vacuum.powerPick.service.PowerPickTreeNodeService;
import com.albevan.vacuum.powerPick.service.UpdatePowerPickVacuumLevelValueRunnableFactory;
import com.albevan.vacuum.ui.CommandableVacuumPresenter;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import javax.swing.SwingUtilities;

/**
 * Presenter for a Power Pick program node. It holds a model only between onActivated and
 * onDeactivated, and reads the zones' vacuum levels in that time. Its Grip and Release buttons run
 * the node's action alone as a test program on the robot.
 */
public class PowerPickProgramPresenter implements PowerPickPresenter, CommandableVacuumPresenter {
    private final PowerPickProgramView _view;
    private final PowerPickProgramViewInitializationDtoFactory _viewInitializationDtoFactory;
    private final PowerPickScriptDtoFactory _scriptDtoFactory;
    private final AsyncTaskService _asyncTaskService;
    private final PowerPickTestProgramFactory _testProgramFactory;
    private final UpdateAnalogInputValueService _updateAnalogInputValueService;
    private final UpdatePowerPickVacuumLevelValueRunnableFactory _updateVacuumLevelValueRunnableFactory;
    private final PowerPickCommandZoneSelectionService _zoneSelectionService;

    private PowerPickProgramModel _model;
    private PowerPickInstallationModel _installationModel;
    private PowerPickTreeNodeService _treeNodeService;

    public PowerPickProgramPresenter(PowerPickProgramView view,
                                     PowerPickProgramViewInitializationDtoFactory viewInitializationDtoFactory,
                                     PowerPickScriptDtoFactory scriptDtoFactory,
                                     AsyncTaskService asyncTaskService,
                                     PowerPickTestProgramFactory testProgramFactory,
                                     UpdateAnalogInputValueService updateAnalogInputValueService,
                                     UpdatePowerPickVacuumLevelValueRunnableFactory updateVacuumLevelValueRunnableFactory,
                                     PowerPickCommandZoneSelectionService zoneSelectionService) {
        _view = view;
        _viewInitializationDtoFactory = viewInitializationDtoFactory;
        _scriptDtoFactory = scriptDtoFactory;
        _asyncTaskService = asyncTaskService;
        _testProgramFactory = testProgramFactory;
        _updateAnalogInputValueService = updateAnalogInputValueService;
        _updateVacuumLevelValueRunnableFactory = updateVacuumLevelValueRunnableFactory;
        _zoneSelectionService = zoneSelectionService;

        // Registering here lets the view send edits back to this instance from the start.
        _view.setPresenter(this);
    }

    /**
     * Call this before any setter. Every setter dereferences _model, which is null before
     * activation and after onDeactivated, so a call at those times throws a NullPointerException.
     */
    public void onActivated(PowerPickProgramModel model, PowerPickInstallationModel powerPickInstallationModel,
                            PowerPickTreeNodeService treeNodeService) {
        _model = model;
        _installationModel = powerPickInstallationModel;
        _treeNodeService = treeNodeService;
        // The model is stored first because the view's initialization snapshot is built from it.
        initializeView();
        _updateAnalogInputValueService.start(
                _updateVacuumLevelValueRunnableFactory.create(powerPickInstallationModel.getAllGripZones(), this));
    }

    public void onDeactivated() {
        _updateAnalogInputValueService.stop();
        _model = null;
    }

    @Override
    public void setGripZoneUsed(int zoneId, boolean isUsed) {
        _model.setGripZoneUsed(zoneId, isUsed);
        _view.initializeZoneSelection(createViewInitializationDto());
        updateCommandButtons();
    }

    @Override
    public void setTargetVacuum(int targetVacuum) {
        _model.setTargetVacuum(targetVacuum);
    }

    @Override
    public void setMinimumVacuum(int minimumVacuum) {
        _model.setMinimumVacuum(minimumVacuum);
    }

    @Override
    public void setVacuumTimeout(Quantity<Time> vacuumTimeout) {
        _model.setVacuumTimeout(vacuumTimeout);
    }

    /**
     * Called from the thread that reads the levels.
     */
    @Override
    public void updateVacuumLevelValue(double currentValue, int gripZoneId) {
        _view.updateVacuumLevelValue(gripZoneId, currentValue);
    }

    /**
     * A release waits for the vacuum level or a fixed duration as a grip does: one choice serves
     * both actions.
     */
    public void setWaitForReleaseToComplete(boolean waitForReleaseToComplete) {
        setMustWaitForTargetVacuumReached(waitForReleaseToComplete);
    }

    @Override
    public void setBlowoffEnabled(boolean enabled) {
        // The blowoff duration input follows the blowoff flag.
        _model.enableBlowoff(enabled);
        _view.setBlowOffDurationEnabled(enabled);
    }

    public void setReleaseVacuumTreshold(int releaseVacuumTreshold) {
        _model.setReleaseVacuumThreshold(releaseVacuumTreshold);
    }

    public void setBlowOffDuration(Quantity<Time> blowoffDuration) {
        _model.setBlowoffDuration(blowoffDuration);
    }

    /**
     * The tab of the new action is filled from the model.
     */
    public void setVacuumAction(VacuumCommandAction vacuumCommandAction) {
        _model.setVacuumAction(vacuumCommandAction);
        initializeView();
    }

    /**
     * The inputs of the level wait are editable only while the program waits for the level, the
     * fixed duration only otherwise. Only a level wait has the "target vacuum not reached" folder
     * under the node: leaving it drops the folder, after the user agreed if it holds nodes.
     */
    public void setMustWaitForTargetVacuumReached(boolean shouldWait) {
        if (!shouldWait && _model.mustWaitForVacuum() && _treeNodeService.hasChildrenInFolder()
                && !_view.promptUserForPowerPickProgramLostWarning()) {
            _view.setWaitForVacuumSelected(_model.getVacuumAction(), true);
            return;
        }
        _model.setMustWaitForVacuum(shouldWait);
        _treeNodeService.setTargetNotReachedNodePresent(shouldWait);
        _view.setTargetVacuumEnabled(shouldWait);
        _view.setGripTimeoutEnabled(shouldWait);
        _view.setMinimumDurationEnabled(VacuumCommandAction.GRIP, shouldWait);
        _view.setMinimumDurationEnabled(VacuumCommandAction.RELEASE, shouldWait);
        _view.setReleaseThresholdEnabled(shouldWait);
        _view.setReleaseVacuumTimeoutEnabled(shouldWait);
        _view.setFixedWaitDurationEnabled(!shouldWait);
    }

    public void setMustStopProgramIfBelowMinimumVacuum(boolean mustStopBelowMinimum) {
        _model.setMustStopProgramIfBelowMinimumVacuum(mustStopBelowMinimum);
        _view.setMinimumVacuumEnabled(mustStopBelowMinimum);
    }

    /**
     * Automatic palletizer zones command every zone, so all of them are selected.
     */
    public void setAutomaticPalletizerZonesSelected(boolean selected) {
        _model.setAutomaticPalletizerZonesSelected(selected);
        if (selected) {
            _model.setAllGripZonesUsed();
        }
        initializeView();
    }

    /**
     * One duration serves both tabs.
     */
    public void setFixedWaitDuration(Quantity<Time> fixedWaitDuration) {
        _model.setFixedWaitDuration(fixedWaitDuration);
        _view.setFixedWaitDuration(fixedWaitDuration.getValue(Units.MILLISECONDS).intValue());
    }

    public void setMinimumDuration(Quantity<Time> minimumDuration) {
        _model.setMinimumDuration(minimumDuration);
    }

    @Override
    public void onGripButtonPressed() {
        runTestProgram(VacuumCommandAction.GRIP);
    }

    @Override
    public void onReleaseButtonPressed() {
        runTestProgram(VacuumCommandAction.RELEASE);
    }

    /**
     * The buttons stay disabled until the program has been sent.
     */
    private void runTestProgram(VacuumCommandAction action) {
        _view.setGripButtonEnabled(false);
        _view.setReleaseButtonEnabled(false);
        Futures.addCallback(
                _asyncTaskService.submit(_testProgramFactory.create(_scriptDtoFactory.createForTest(action, _model, _installationModel))),
                new TestProgramCallback(), SwingUtilities::invokeLater);
    }

    private void initializeView() {
        _view.initialize(createViewInitializationDto());
        updateCommandButtons();
    }

    private PowerPickProgramViewInitializationDto createViewInitializationDto() {
        return _viewInitializationDtoFactory.create(_model, _installationModel);
    }

    /**
     * A test needs a selected, active and configured zone.
     */
    private void updateCommandButtons() {
        boolean canBeCommanded = _zoneSelectionService.isPowerPickProperlySetToBeCommanded(_installationModel, _model.getZonesSelection());
        _view.setGripButtonEnabled(canBeCommanded);
        _view.setReleaseButtonEnabled(canBeCommanded);
    }

    /**
     * Runs on the Swing thread once the test program was sent, or failed to be.
     */
    private class TestProgramCallback implements FutureCallback<Void> {
        @Override
        public void onSuccess(Void result) {
            enableButtons();
        }

        @Override
        public void onFailure(Throwable failure) {
            _view.showTestProgramError(String.valueOf(failure.getMessage()));
            enableButtons();
        }

        private void enableButtons() {
            if (_model != null) {
                updateCommandButtons();
            }
        }
    }
}
