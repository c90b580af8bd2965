/*
 * Connects the platform's toolbar lifecycle to the vacuum toolbar presenter. The constructor takes
 * the main view and presenter from the provider, and buildUI places that view in the platform's
 * panel. openView looks up the vacuum installation node and tells the presenter whether the
 * configured gripper is a PowerPick, passing along its installation model. closeView only
 * deactivates the presenter.
 */
package com.albevan.vacuum.infra.robot.toolbar;

import com.albevan.vacuum.gui.toolbar.content.UrVacuumToolbarMainView;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarMainPresenter;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;
import com.ur.urcap.api.domain.ApplicationAPI;

import javax.swing.JPanel;

public class VacuumToolbarContribution implements SwingToolbarContribution {

    private final UrVacuumToolbarMainView _mainView;
    private final VacuumToolbarMainPresenter _mainPresenter;
    private final ApplicationAPI _applicationAPI;

    /**
     * Package-private, so only code in this package, such as the toolbar service, builds it.
     */
    VacuumToolbarContribution(VacuumToolbarViewPresenterProvider viewPresenterProvider, ApplicationAPI applicationAPI) {
        _mainView = viewPresenterProvider.getMainView();
        _mainPresenter = viewPresenterProvider.getMainPresenter();
        _applicationAPI = applicationAPI;
    }

    @Override
    public void openView() {
        // Both arguments are read from the installation node at the moment of opening, so gripper
        // changes made while the toolbar was closed are picked up.
        _mainPresenter.onActivated(
                isPowerPick(),
                getInstallationModel());
    }

    @Override
    public void closeView() {
        _mainPresenter.onDeactivated();
    }

    @Override
    public void buildUI(JPanel panel) {
        panel.add(_mainView);
    }

    /**
     * Delegates the gripper-type decision to VacuumGripperModel, using the model stored on the
     * installation node.
     */
    private boolean isPowerPick() {
        return VacuumGripperModel.isPowerPick(getInstallationNode().getVacuumGripperModel());
    }

    private PowerPickInstallationModel getInstallationModel() {
        return getInstallationNode().getPowerPickInstallationModel();
    }

    /**
     * The node is looked up on every call rather than kept.
     */
    private VacuumInstallationNodeContribution getInstallationNode() {
        return _applicationAPI.getInstallationNode(VacuumInstallationNodeContribution.class);
    }
}
