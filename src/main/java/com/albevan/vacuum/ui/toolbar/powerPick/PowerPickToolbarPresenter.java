/*
 * Drives the PowerPick toolbar from a toolbar model and the installation model handed to
 * onActivated. Activation fills the view from both models and starts a vacuum level poll whose
 * values come back through updateVacuumLevelValue. Each zone change rebuilds the zone selection
 * and recomputes whether the command panel and vacuum fields may be used. Grip and Release build a
 * script, submit it as an async task and disable both buttons. A callback on the Swing thread then
 * refreshes the panel. _installationModel is the state most methods share; it is null before
 * onActivated and after onDeactivated.
 */
package com.albevan.vacuum.ui.toolbar.powerPick;

import com.albevan.commons.threading.tasks.AsyncTaskService;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.robot.core.io.UpdateAnalogInputValueService;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.model.PowerPickToolbarModel;
import com.albevan.vacuum.powerPick.service.PowerPickCommandZoneSelectionService;
import com.albevan.vacuum.powerPick.service.PowerPickTestProgramFactory;
import com.albevan.vacuum.powerPick.service.UpdatePowerPickVacuumLevelValueRunnableFactory;
import com.albevan.vacuum.ui.CommandableVacuumPresenter;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Toolbar edits go straight into the toolbar model. Grip and Release run the action on the selected
 * zones as a program on the robot. Vacuum level polling runs between onActivated and onDeactivated.
 */
public class PowerPickToolbarPresenter implements PowerPickPresenter, CommandableVacuumPresenter {

    private final PowerPickToolbarModel _model;
    private final PowerPickToolbarView _view;
    private final UpdateAnalogInputValueService _updateAnalogInputValueService;
    private final UpdatePowerPickVacuumLevelValueRunnableFactory _updateVacuumLevelValueRunnableFactory;
    private final PowerPickScriptDtoFactory _scriptDtoFactory;
    private final AsyncTaskService _asyncTaskService;
    private final PowerPickTestProgramFactory _testProgramFactory;
    private final PowerPickCommandZoneSelectionService _zoneSelectionService;

    /**
     * Only onNumberOfActiveZonesChanged and TestProgramCallback check it for null; the other
     * readers expect to run while active.
     */
    private PowerPickInstallationModel _installationModel;

    public PowerPickToolbarPresenter(
            PowerPickToolbarModel model,
            PowerPickToolbarView view,
            PowerPickScriptDtoFactory scriptDtoFactory,
            AsyncTaskService asyncTaskService,
            PowerPickTestProgramFactory testProgramFactory,
            PowerPickCommandZoneSelectionService zoneSelectionService,
            UpdateAnalogInputValueService updateAnalogInputValueService,
            UpdatePowerPickVacuumLevelValueRunnableFactory updateVacuumLevelValueRunnableFactory
    ) {
        _model = model;
        _view = view;
        _scriptDtoFactory = scriptDtoFactory;
        _asyncTaskService = asyncTaskService;
        _testProgramFactory = testProgramFactory;
        _zoneSelectionService = zoneSelectionService;
        _updateAnalogInputValueService = updateAnalogInputValueService;
        _updateVacuumLevelValueRunnableFactory = updateVacuumLevelValueRunnableFactory;
        // Registered in the constructor so view callbacks reach this presenter from the start.
        _view.setPresenter(this);
    }

    public void onActivated(PowerPickInstallationModel installationModel) {
        _installationModel = installationModel;
        // Must come after _installationModel is assigned, because the view's initialization reads
        // it.
        initializeView();
        // The poll covers every grip zone of the installation, not just the selected ones, and
        // reports each value back to this presenter.
        _updateAnalogInputValueService.start(
                _updateVacuumLevelValueRunnableFactory.create(installationModel.getAllGripZones(), this)
        );
    }

    public void onDeactivated() {
        // Cleared before the poll stops, so a test program callback arriving later skips the panel
        // update.
        _installationModel = null;
        _updateAnalogInputValueService.stop();
    }

    public void updateGripZones(List<GripZoneModel> gripZones) {
        // Restarts the poll only while it is running, that is while active; otherwise the new list
        // is not kept here, and the next onActivated builds the poll from the installation model's
        // zones.
        if (_updateAnalogInputValueService.isRunning()) {
            _updateAnalogInputValueService.stop();
            _updateAnalogInputValueService.start(
                    _updateVacuumLevelValueRunnableFactory.create(gripZones, this)
            );
            // The zones' colours and the buttons follow the zones' I/O choices.
            updateZoneSelection(_installationModel.getNumberOfActiveZones());
        }
    }

    /**
     * This can arrive while inactive; onActivated then reads the count from the installation model.
     */
    public void onNumberOfActiveZonesChanged(int numberOfActiveZones) {
        if (_installationModel != null) {
            updateZoneSelection(numberOfActiveZones);
        }
    }

    @Override
    public void setGripZoneUsed(int zoneId, boolean isUsed) {
        // The zone flag is stored first, so the selection and command panel rebuilt next already
        // include it.
        _model.setIsZoneUsed(zoneId, isUsed);
        updateZoneSelection(_installationModel.getNumberOfActiveZones());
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
        _model.setTimeout(vacuumTimeout);
    }

    @Override
    public void setBlowoffEnabled(boolean isEnabled) {
        _model.enableBlowoff(isEnabled);
    }

    @Override
    public void onReleaseButtonPressed() {
        runTestProgram(VacuumCommandAction.RELEASE);
    }

    @Override
    public void onGripButtonPressed() {
        // Commands only the zones that are both ticked in the toolbar and active in the installation.
        runTestProgram(VacuumCommandAction.GRIP);
    }

    /**
     * Called from the thread that reads the levels.
     */
    @Override
    public void updateVacuumLevelValue(double currentValue, int gripZoneId) {
        // Only reorders the arguments to the view's zone-first signature; no thread switch happens
        // here.
        _view.updateVacuumLevelValue(gripZoneId, currentValue);
    }

    /**
     * The buttons stay disabled until the program has been sent.
     */
    private void runTestProgram(VacuumCommandAction action) {
        // Both buttons are disabled before submitting, so a second press cannot start another
        // program while one is being sent.
        _view.setGripButtonEnabled(false);
        _view.setReleaseButtonEnabled(false);
        // The script is built from the toolbar and installation models as they are at the press;
        // the callback is posted with SwingUtilities.invokeLater.
        Futures.addCallback(
                _asyncTaskService.submit(_testProgramFactory.create(_scriptDtoFactory.create(action, _model, _installationModel))),
                new TestProgramCallback(), SwingUtilities::invokeLater);
    }

    private void updateZoneSelection(int numberOfActiveZones) {
        // Rebuilt from the current selection and configuration each time, then the active count
        // and the command panel follow.
        _view.initializeZoneSelection(_model.getZonesSelection(), getZonesConfiguration(), numberOfActiveZones);
        _view.updateNumberOfActiveZones(numberOfActiveZones);
        updateCommandPanel();
    }

    /**
     * A program needs a selected and active zone whose I/Os are chosen in the installation; the
     * target and the timeout need one of them to read its vacuum level.
     */
    private void updateCommandPanel() {
        // The zone selection service decides whether the installation and the ticked zones allow a
        // program to be sent.
        _view.enableCommandPanel(_zoneSelectionService.isPowerPickProperlySetToBeCommanded(_installationModel, _model.getZonesSelection()));
        _view.setVacuumFieldsEnabled(areVacuumFieldsEnabled());
    }

    private boolean areVacuumFieldsEnabled() {
        // True if any selected and active zone has its vacuum input configured and used; with no
        // such zones it is false.
        return getSelectedAndActiveGripZoneModels().stream().anyMatch(GripZoneModel::isVacuumInputConfiguredAndUsed);
    }

    private List<GripZoneModel> getSelectedAndActiveGripZoneModels() {
        return _zoneSelectionService.getSelectedAndActiveGripZones(_installationModel, _model.getZonesSelection());
    }

    private Map<Integer, Boolean> getZonesConfiguration() {
        // Keyed by the same ids as the toolbar's selection map; each id is looked up in the
        // installation. For example, selection {1: true, 2: false} gives {1: zone 1 configured, 2:
        // zone 2 configured}.
        Map<Integer, Boolean> zonesConfiguration = new HashMap<>();
        for (Integer zoneId : _model.getZonesSelection().keySet()) {
            zonesConfiguration.put(zoneId, _installationModel.getGripZone(zoneId).isConfigured());
        }
        return zonesConfiguration;
    }

    private void initializeView() {
        _view.initialize(
                _model.getZonesSelection(),
                getZonesConfiguration(),
                _installationModel.getNumberOfActiveZones(),
                _model.getTargetVacuum(),
                _model.getTimeout(),
                _model.isBlowoffEnabled(),
                areVacuumFieldsEnabled()
        );
        // Sets the command panel, which initialize does not take, and sets the vacuum fields
        // enablement again.
        updateCommandPanel();
    }

    /**
     * Runs on the Swing thread once the program was sent, or failed to be.
     */
    private class TestProgramCallback implements FutureCallback<Void> {
        @Override
        public void onSuccess(Void result) {
            // Rebuilds the panel from the current selection rather than simply re-enabling it.
            enableCommandPanel();
        }

        @Override
        public void onFailure(Throwable failure) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            _view.showTestProgramError(String.valueOf(failure.getMessage()));
            enableCommandPanel();
        }

        private void enableCommandPanel() {
            // After deactivation the panel is left as it is; the next onActivated rebuilds it.
            if (_installationModel != null) {
                updateCommandPanel();
            }
        }
    }
}
