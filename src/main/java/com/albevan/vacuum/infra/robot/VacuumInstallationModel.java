package com.albevan.vacuum.infra.robot;

import com.albevan.vacuum.ui.installation.VacuumGripperModel;

/**
 * The vacuum installation's settings that the screens and the program nodes read and change.
 */
public interface VacuumInstallationModel {

    VacuumGripperModel getVacuumGripperModel();

    void setVacuumGripperModel(VacuumGripperModel vacuumGripperModel);

    boolean isAutoScanEnabled();

    void setAutoScanEnabled(boolean enabled);
}
