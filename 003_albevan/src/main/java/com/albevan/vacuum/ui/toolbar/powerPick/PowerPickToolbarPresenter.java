package com.albevan.vacuum.ui.toolbar.powerPick;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.robot.core.io.UpdateAnalogInputValueService;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.model.PowerPickToolbarModel;
import com.albevan.vacuum.powerPick.service.PowerPickCommandZoneSelectionService;
import com.albevan.vacuum.powerPick.service.PowerPickMultiZoneCommandService;
import com.albevan.vacuum.powerPick.service.UpdatePowerPickVacuumLevelValueRunnableFactory;
import com.albevan.vacuum.ui.CommandableVacuumPresenter;

import java.util.List;

/**
 * Toolbar edits go straight into the toolbar model, and only grip is commanded from here. Vacuum
 * level polling runs between onActivated and onDeactivated.
 */
public class PowerPickToolbarPresenter implements PowerPickPresenter, CommandableVacuumPresenter {

    private final PowerPickToolbarModel _model;
    private final PowerPickToolbarView _view;
    private final UpdateAnalogInputValueService _updateAnalogInputValueService;
    private final UpdatePowerPickVacuumLevelValueRunnableFactory _updateVacuumLevelValueRunnableFactory;
    private final PowerPickMultiZoneCommandService _zoneCommandService;
    private final PowerPickCommandZoneSelectionService _zoneSelectionService;

    private PowerPickInstallationModel _installationModel;

    public PowerPickToolbarPresenter(
            PowerPickToolbarModel model,
            PowerPickToolbarView view,
            PowerPickMultiZoneCommandService zoneCommandService,
            PowerPickCommandZoneSelectionService zoneSelectionService,
            UpdateAnalogInputValueService updateAnalogInputValueService,
            UpdatePowerPickVacuumLevelValueRunnableFactory updateVacuumLevelValueRunnableFactory
    ) {
        _model = model;
        _view = view;
        _zoneCommandService = zoneCommandService;
        _zoneSelectionService = zoneSelectionService;
        _updateAnalogInputValueService = updateAnalogInputValueService;
        _updateVacuumLevelValueRunnableFactory = updateVacuumLevelValueRunnableFactory;
        _view.setPresenter(this);
    }

    public void onActivated(PowerPickInstallationModel installationModel) {
        _installationModel = installationModel;
        // Must come after _installationModel is assigned, because isAtLeastOneZoneSelected
        // dereferences it.
        initializeView();
        // Polls every grip zone of the installation, not only the selected ones.
        _updateAnalogInputValueService.start(
                _updateVacuumLevelValueRunnableFactory.create(installationModel.getAllGripZones(), this)
        );
    }

    public void onDeactivated() {
        _installationModel = null;
        _updateAnalogInputValueService.stop();
    }

    /**
     * Restarts polling with the new zones only when it is already running. While inactive, nothing
     * happens, and onActivated later reads the zones from the installation model.
     */
    public void updateGripZones(List<GripZoneModel> gripZones) {
        if (_updateAnalogInputValueService.isRunning()) {
            _updateAnalogInputValueService.stop();
            _updateAnalogInputValueService.start(
                    _updateVacuumLevelValueRunnableFactory.create(gripZones, this)
            );
        }
    }

    public void onNumberOfActiveZonesChanged(int numberOfActiveZones) {
        _view.initializeZoneSelection(_model.getZonesSelection(), numberOfActiveZones);
        // This can arrive while inactive. The command panel is only touched when an installation
        // model is present, since the selection check dereferences it.
        if (_installationModel != null) {
            _view.enableCommandPanel(isAtLeastOneZoneSelected());
        }
    }

    @Override
    public void setGripZoneUsed(int zoneId, boolean isUsed) {
        _model.setIsZoneUsed(zoneId, isUsed);
        // There is no null guard here, so calling this while inactive throws NullPointerException.
        _view.enableCommandPanel(isAtLeastOneZoneSelected());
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
        // Release is not handled from the toolbar
    }

    @Override
    public void onGripButtonPressed() {
        // Grips only the zones that are both ticked in the toolbar and active in the installation.
        _zoneCommandService.grip(getSelectedAndActiveGripZoneModels());
    }

    @Override
    public void updateVacuumLevelValue(double currentValue, int gripZoneId) {
        // Required by PowerPickPresenter; the toolbar does not display vacuum levels
    }

    private boolean isAtLeastOneZoneSelected(){
        return _zoneSelectionService.isAtLeastOneZoneSelectedAndActive(
                _installationModel.getNumberOfActiveZones(),
                _model.getZonesSelection()
        );
    }

    private List<GripZoneModel> getSelectedAndActiveGripZoneModels() {
        return _zoneSelectionService.getSelectedAndActiveGripZones(_installationModel, _model.getZonesSelection());
    }

    private void initializeView() {
        _view.enableCommandPanel(isAtLeastOneZoneSelected());
        // The timeout value is truncated to an int for the view, with no unit conversion.
        _view.initialize(
                _model.getZonesSelection(),
                _installationModel.getNumberOfActiveZones(),
                _model.getTargetVacuum(),
                _model.getMinimumVacuum(),
                _model.getTimeout().getValue().intValue(),
                _model.isBlowoffEnabled()
        );
    }
}
