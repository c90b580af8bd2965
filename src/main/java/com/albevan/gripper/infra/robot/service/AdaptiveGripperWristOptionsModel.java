/*
 * Adapts the installation's wrist cable flag to the WristOptionsModel interface by forwarding both
 * calls to InstallationDataModelService, which stores the flag.
 */
package com.albevan.gripper.infra.robot.service;

import com.albevan.vacuum.infra.robot.WristOptionsModel;

/**
 * The adaptive grippers' wrist cable option, as kept in the installation.
 */
public class AdaptiveGripperWristOptionsModel implements WristOptionsModel {

    private final InstallationDataModelService _installationDataModelService;

    public AdaptiveGripperWristOptionsModel(InstallationDataModelService installationDataModelService) {
        _installationDataModelService = installationDataModelService;
    }

    @Override
    public boolean isGripperConnectedToWrist() {
        // Reads false until the flag has been set, because the service supplies false as the
        // default.
        return _installationDataModelService.getGripperCableConnectedToWristEnabled();
    }

    @Override
    public void setGripperConnectedToWrist(boolean connectedToWrist) {
        _installationDataModelService.setGripperCableConnectedToWristEnabled(connectedToWrist);
    }
}
