package com.albevan.vacuum.ui.toolbar;

import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.ui.toolbar.powerPick.PowerPickToolbarPresenter;

/**
 * Shows the toolbar of the installation's gripper model: the PowerPick one or the ePick/AirPick one.
 * The PowerPick presenter is active, and reads the zones' levels, only while the toolbar is open in
 * its PowerPick form.
 */
public class VacuumToolbarMainPresenter {

    private final PowerPickToolbarPresenter _powerPickPresenter;
    private final VacuumToolbarMainView _view;

    private PowerPickInstallationModel _installationModel;
    private boolean _isPowerPickVisible;

    public VacuumToolbarMainPresenter(PowerPickToolbarPresenter powerPickPresenter, VacuumToolbarMainView view) {
        _powerPickPresenter = powerPickPresenter;
        _view = view;
    }

    public void onActivated(boolean isPowerPick, PowerPickInstallationModel installationModel) {
        _installationModel = installationModel;
        setPowerPickVisible(isPowerPick);
    }

    public void onDeactivated() {
        if (_installationModel != null && _isPowerPickVisible) {
            _powerPickPresenter.onDeactivated();
        }
        _installationModel = null;
    }

    /**
     * Also called when the installation's model changes, open or not.
     */
    public void setPowerPickVisible(boolean isPowerPick) {
        if (_installationModel != null && isPowerPick) {
            _powerPickPresenter.onActivated(_installationModel);
        } else if (_installationModel != null && _isPowerPickVisible) {
            _powerPickPresenter.onDeactivated();
        }
        _isPowerPickVisible = isPowerPick;
        _view.setPowerPickViewVisible(isPowerPick);
    }
}
