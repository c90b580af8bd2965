/*
 * Stores the vacuum installation settings as keyed values in the installation's DataModel: legacy
 * script use, auto scan, and the chosen vacuum gripper model. Each getter supplies its default
 * when its key is unset, so a fresh installation reads legacy off, auto scan on and the
 * EPICK_AIRPICK model.
 */
package com.albevan.vacuum.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.vacuum.infra.robot.VacuumInstallationModel;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.ur.urcap.api.domain.data.DataModel;

public class UrVacuumInstallationModel implements VacuumInstallationModel {
    private static final String USE_LEGACY_SCRIPT_ENABLED_KEY = "useLegacyScriptEnabled";
    private static final String AUTO_SCAN_ENABLED_KEY = "autoScanEnabled";
    private static final String VACUUM_GRIPPER_MODEL_KEY = "vacuumGripperModel";

    private static final boolean DEFAULT_USE_LEGACY_SCRIPT_ENABLED = false;
    private static final boolean DEFAULT_AUTO_SCAN_ENABLED = true;
    private static final String DEFAULT_VACUUM_GRIPPER_MODEL = VacuumGripperModel.EPICK_AIRPICK.getName();

    private final DataModel _dataModel;

    @Inject
    public UrVacuumInstallationModel(DataModel dataModel) {
        _dataModel = dataModel;
    }

    public boolean isLegacyScriptEnabled() {
        return _dataModel.get(USE_LEGACY_SCRIPT_ENABLED_KEY, DEFAULT_USE_LEGACY_SCRIPT_ENABLED);
    }

    public void setLegacyScriptEnabled(boolean isUseLegacyScriptEnabled) {
        _dataModel.set(USE_LEGACY_SCRIPT_ENABLED_KEY, isUseLegacyScriptEnabled);
    }

    @Override
    public boolean isAutoScanEnabled() {
        return _dataModel.get(AUTO_SCAN_ENABLED_KEY, DEFAULT_AUTO_SCAN_ENABLED);
    }

    @Override
    public void setAutoScanEnabled(boolean enabled) {
        _dataModel.set(AUTO_SCAN_ENABLED_KEY, enabled);
    }

    @Override
    public void setVacuumGripperModel(VacuumGripperModel vacuumGripperModel) {
        // The model is stored as its name string. getVacuumGripperModel turns it back with
        // fromName, so getName and fromName must agree for a value to round-trip.
        _dataModel.set(VACUUM_GRIPPER_MODEL_KEY, vacuumGripperModel.getName());
    }

    @Override
    public VacuumGripperModel getVacuumGripperModel() {
        // When nothing is stored, the default name goes through the same fromName conversion as a
        // stored one.
        String modelName = _dataModel.get(VACUUM_GRIPPER_MODEL_KEY, DEFAULT_VACUUM_GRIPPER_MODEL);
        return VacuumGripperModel.fromName(modelName);
    }
}
