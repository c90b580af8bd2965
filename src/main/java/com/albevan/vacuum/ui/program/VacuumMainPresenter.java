/*
 * Chooses, on each activation of a vacuum program node, whether the PowerPick presenter or the
 * plain vacuum presenter handles it, and shows or hides the PowerPick view to match. The choice is
 * kept in _isPowerPickModel, so onDeactivated goes to the same presenter that onActivated started.
 */
package com.albevan.vacuum.ui.program;

import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.VacuumInstallationModel;
import com.albevan.vacuum.infra.robot.VacuumModel;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;
import com.albevan.vacuum.powerPick.service.PowerPickTreeNodeService;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;

public class VacuumMainPresenter {

    private final VacuumProgramPresenter _presenter;
    private final PowerPickProgramPresenter _powerPickPresenter;
    private final VacuumMainView _view;

    /**
     * False until the first onActivated, so an onDeactivated that comes before any activation goes
     * to the plain vacuum presenter.
     */
    private boolean _isPowerPickModel;

    public VacuumMainPresenter(VacuumProgramPresenter presenter, PowerPickProgramPresenter powerPickPresenter,
                               VacuumMainView view) {
        _presenter = presenter;
        _powerPickPresenter = powerPickPresenter;
        _view = view;
    }

    /**
     * The node's own gripper model picks the presenter; the installation's is only compared with it.
     */
    public void onActivated(VacuumModel model, VacuumInstallationModel vacuumInstallationModel, DeviceSelectionModel deviceSelectionModel,
                            PowerPickProgramModel powerPickProgramModel, PowerPickInstallationModel installationModel,
                            PowerPickTreeNodeService powerPickTreeNodeService) {
        _isPowerPickModel = VacuumGripperModel.isPowerPick(model.getVacuumGripperModel());
        // Set on every activation, so the warning also clears when a later activation finds the
        // two models agreeing.
        _view.showVacuumGripperModelMismatchWarning(model.getVacuumGripperModel() != vacuumInstallationModel.getVacuumGripperModel());
        // Only the chosen presenter is activated. The PowerPick branch ignores the VacuumModel and
        // the device selection, and the plain branch ignores the three PowerPick arguments.
        if(_isPowerPickModel) {
            _view.setPowerPickViewVisible(true);
            _powerPickPresenter.onActivated(powerPickProgramModel, installationModel, powerPickTreeNodeService);
        } else {
            _view.setPowerPickViewVisible(false);
            _presenter.onActivated(model, deviceSelectionModel);
        }
    }

    public void onDeactivated() {
        // Uses the flag from the last onActivated, so a node that changes model in between is
        // still deactivated through the presenter that was activated.
        if(_isPowerPickModel) {
            _powerPickPresenter.onDeactivated();
        } else {
            _presenter.onDeactivated();
        }
    }
}
