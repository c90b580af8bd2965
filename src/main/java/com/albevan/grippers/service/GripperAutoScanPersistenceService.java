package com.albevan.grippers.service;

import com.google.inject.Singleton;
import com.albevan.vacuum.infra.robot.VacuumInstallationModel;

/**
 * The auto-scan option, shared by the gripper and vacuum installation screens and by GripperClient,
 * which sends it to the driver on every connect. On unless turned off. Once there is a vacuum
 * installation, the option is kept in it.
 */
@Singleton
public class GripperAutoScanPersistenceService {

    private volatile boolean _autoScanEnabled = true;
    private volatile VacuumInstallationModel _vacuumInstallationModel;

    public void setVacuumInstallationModel(VacuumInstallationModel vacuumInstallationModel) {
        _vacuumInstallationModel = vacuumInstallationModel;
    }

    public boolean isAutoScanEnabled() {
        VacuumInstallationModel vacuumInstallationModel = _vacuumInstallationModel;
        return vacuumInstallationModel == null ? _autoScanEnabled : vacuumInstallationModel.isAutoScanEnabled();
    }

    public void setAutoScanEnabled(boolean autoScanEnabled) {
        _autoScanEnabled = autoScanEnabled;
        VacuumInstallationModel vacuumInstallationModel = _vacuumInstallationModel;
        if (vacuumInstallationModel != null) {
            vacuumInstallationModel.setAutoScanEnabled(autoScanEnabled);
        }
    }
}
