package com.albevan.vacuum.powerPick.gui;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;

/**
 * Presenter for a Power Pick program node. It holds a model only between onActivated and
 * onDeactivated.
 */
public class PowerPickProgramPresenter implements PowerPickPresenter {
    private final PowerPickProgramView _view;
    private final PowerPickProgramViewInitializationDtoFactory _viewInitializationDtoFactory;

    private PowerPickProgramModel _model;

    public PowerPickProgramPresenter(PowerPickProgramView view, PowerPickProgramViewInitializationDtoFactory viewInitializationDtoFactory) {
        _view = view;
        _viewInitializationDtoFactory = viewInitializationDtoFactory;

        // Registering here lets the view send edits back to this instance from the start.
        _view.setPresenter(this);
    }

    /**
     * Call this before any setter. Every setter dereferences _model, which is null before
     * activation and after onDeactivated, so a call at those times throws a NullPointerException.
     */
    public void onActivated(PowerPickProgramModel model, PowerPickInstallationModel powerPickInstallationModel) {
        _model = model;
        // The model is stored first because the view's initialization snapshot is built from it.
        _view.initialize(_viewInitializationDtoFactory.create(_model, powerPickInstallationModel));
    }

    public void onDeactivated() {
        _model = null;
    }

    @Override
    public void setGripZoneUsed(int zoneId, boolean isUsed) {
        _model.setGripZoneUsed(zoneId, isUsed);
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
        _model.setVacuumTimeoutMilliseconds(vacuumTimeout);
    }

    @Override
    public void updateVacuumLevelValue(double currentValue, int gripZoneId) {

    }

    /**
     * The release threshold and release timeout inputs stay editable only while waiting for
     * release is on.
     */
    public void setWaitForReleaseToComplete(boolean waitForReleaseToComplete) {
        _model.setWaitForReleaseToComplete(waitForReleaseToComplete);
        _view.setReleaseTresholdEnabled(waitForReleaseToComplete);
        _view.setReleaseVacuumTimeoutEnabled(waitForReleaseToComplete);
    }

    @Override
    public void setBlowoffEnabled(boolean enabled) {
        // The blowoff duration input follows the blowoff flag.
        _model.enableBlowoff(enabled);
        _view.setBlowOffDurationEnabled(enabled);
    }

    public void setReleaseVacuumTreshold(int releaseVacuumTreshold) {
        _model.setReleaseVacuumTreshold(releaseVacuumTreshold);
    }

    public void setBlowOffDuration(Quantity<Time> blowoffDuration) {
        _model.setBlowoffDuration(blowoffDuration);
    }

    public void setVacuumAction(VacuumCommandAction vacuumCommandAction) {
        _model.setVacuumAction(vacuumCommandAction);
    }

    /**
     * The target vacuum input is editable only while the program waits for that target.
     */
    public void setMustWaitForTargetVacuumReached(boolean shouldWait) {
        _model.setMustWaitForTargetVacuumReached(shouldWait);
        _view.setTargetVacuumEnabled(shouldWait);
    }

    public void setMustStopProgramIfBelowMinimumVacuum(boolean mustStopBelowMinimum) {
        _model.setMustStopProgramIfBelowMinimumVacuum(mustStopBelowMinimum);
    }
}
