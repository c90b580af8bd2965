/*
 * Declares the installation dashboard view, which the dashboard presenter feeds with discovered
 * devices, the enabled state of user controls and the gripper-connected-to-wrist option.
 */
package com.albevan.vacuum.ui.installation;

import com.albevan.device.discovery.model.DiscoveredDevices;

/**
 * This is the interface for the Dashboard installation view.
 */
public interface VacuumInstallationDashboardView {

    void setPresenter(VacuumInstallationDashboardPresenter presenter);

    void setUserControlEnabled(boolean userControlEnabled);

    void updateDiscoveredDevices(DiscoveredDevices discoveredDevices);

    void setGripperConnectedToWrist(boolean gripperConnectedToWrist);
}
