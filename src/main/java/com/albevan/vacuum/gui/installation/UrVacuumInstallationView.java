package com.albevan.vacuum.gui.installation;

import javax.swing.JTabbedPane;

/**
 * The vacuum installation node: the dashboard tab, then the about tab.
 */
public class UrVacuumInstallationView extends JTabbedPane {

    public UrVacuumInstallationView(UrVacuumInstallationDashboardView dashboardView, UrVacuumInstallationAboutView aboutView) {
        addTab(dashboardView.getTitle(), dashboardView);
        addTab(aboutView.getTitle(), aboutView);
    }
}
