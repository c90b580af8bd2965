package com.albevan.vacuum.ui.program;

import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.VacuumModel;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;

/**
 * Routes activation to either the PowerPick program presenter or the standard vacuum presenter,
 * never both, and toggles the PowerPick view to match.
 */
public class VacuumMainPresenter {

    private final VacuumProgramPresenter _presenter;
    private final PowerPickProgramPresenter _powerPickPresenter;
    private final VacuumMainView _view;

    private boolean _isPowerPickModel;

    public VacuumMainPresenter(VacuumProgramPresenter presenter, PowerPickProgramPresenter powerPickPresenter,
                               VacuumMainView view) {
        _presenter = presenter;
        _powerPickPresenter = powerPickPresenter;
        _view = view;
    }

    public void onActivated(VacuumModel model, DeviceSelectionModel deviceSelectionModel,
                            PowerPickProgramModel powerPickProgramModel, PowerPickInstallationModel installationModel,
                            boolean isPowerPickModel) {
        // The flag is kept so that onDeactivated reaches the same presenter that was activated.
        // Changing it between the two calls would deactivate the wrong one.
        _isPowerPickModel = isPowerPickModel;
        if(_isPowerPickModel) {
            _view.setPowerPickViewVisible(true);
            _powerPickPresenter.onActivated(powerPickProgramModel, installationModel);
        } else {
            _view.setPowerPickViewVisible(false);
            _presenter.onActivated(model, deviceSelectionModel);
        }
    }

    public void onDeactivated() {
        if(_isPowerPickModel) {
            _powerPickPresenter.onDeactivated();
        } else {
            _presenter.onDeactivated();
        }
    }
}
