/*
 * Takes the view and four presenters from VacuumInstallationViewPresenterProvider once, in the
 * constructor, and keeps them for the object's whole life. buildUI sizes that one view and places
 * it in PolyScope's panel. The getters hand the same instances to code that wires listeners, so
 * listeners and the shown view always meet on the same objects.
 */
package com.albevan.vacuum.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.gripper.gui.installation.about.firmwareUpgrade.FirmwareVersionPresenter;
import com.albevan.gui.ur.polyscope.installation.InstallationViewSizeProvider;
import com.albevan.vacuum.gui.installation.UrVacuumInstallationView;
import com.albevan.vacuum.gui.installation.VacuumInstallationViewPresenterProvider;
import com.albevan.vacuum.ui.installation.EPickPresenter;
import com.albevan.vacuum.ui.installation.VacuumInstallationAboutPresenter;
import com.albevan.vacuum.ui.installation.VacuumInstallationDashboardPresenter;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;

import javax.swing.JPanel;

/**
 * Swing view for the vacuum installation node. It also exposes the presenters so the node service
 * can attach listeners to them. VacuumIocModule makes it one instance: the node service's createView
 * and the contribution must reach the same presenters.
 */
public class VacuumSwingInstallationNodeViewProvider implements SwingInstallationNodeView<VacuumInstallationNodeContribution> {

    private final UrVacuumInstallationView _view;
    private final VacuumInstallationDashboardPresenter _dashboardPresenter;
    private final VacuumInstallationAboutPresenter _aboutPresenter;
    private final FirmwareVersionPresenter _firmwareVersionPresenter;
    private final EPickPresenter _ePickPresenter;

    @Inject
    public VacuumSwingInstallationNodeViewProvider(VacuumInstallationViewPresenterProvider vacuumInstallationViewPresenterProvider) {
        // The five values are read here only, so later calls to the provider's getters have no
        // effect on what this object holds.
        _view = vacuumInstallationViewPresenterProvider.getView();
        _dashboardPresenter = vacuumInstallationViewPresenterProvider.getDashboardPresenter();
        _aboutPresenter = vacuumInstallationViewPresenterProvider.getAboutPresenter();
        _firmwareVersionPresenter = vacuumInstallationViewPresenterProvider.getFirmwarePresenter();
        _ePickPresenter = vacuumInstallationViewPresenterProvider.getEPickPresenter();
    }

    @Override
    public void buildUI(JPanel panel, VacuumInstallationNodeContribution contribution) {
        // The size is derived from the panel PolyScope passes in and is set before the view is
        // added. The contribution argument is not used.
        _view.setPreferredSize(InstallationViewSizeProvider.getAdjustedPreferredSize(panel));
        // A Swing component has a single parent, so adding this one view in a later buildUI call
        // moves it out of the earlier panel.
        panel.add(_view);
    }

    public UrVacuumInstallationView getView() {
        return _view;
    }

    public VacuumInstallationDashboardPresenter getDashboardPresenter() {
        return _dashboardPresenter;
    }

    public VacuumInstallationAboutPresenter getAboutPresenter() {
        return _aboutPresenter;
    }

    /**
     * Returns what the provider's getFirmwarePresenter gave at construction; the getter is named
     * differently from its source.
     */
    public FirmwareVersionPresenter getFirmwareVersionPresenter() {
        return _firmwareVersionPresenter;
    }

    public EPickPresenter getEPickPresenter() {
        return _ePickPresenter;
    }
}
