/*
 * Reads and writes gripper settings as keyed values in the installation's DataModel. Each
 * gripper's calibration is four values under keys built by key, and each of the three flags has
 * one key. Calibrations go in and out as a GripperCalibrationStorage holding one model per gripper
 * id.
 */
package com.albevan.gripper.infra.robot.service;

import com.google.inject.Inject;
import com.albevan.gripper.gui.installation.calibration.GripperCalibrationModel;
import com.albevan.gripper.gui.installation.calibration.GripperCalibrationStorage;
import com.albevan.ur.Installation;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * The gripper settings kept in the installation, so they are saved and loaded with it: the
 * calibrations of grippers 1 to 4, the wrist cable and current limit options and the script form.
 */
public class InstallationDataModelService {

    /**
     * Gripper ids run from 1 to 4 inclusive; both calibration loops walk this range.
     */
    private static final int FIRST_GRIPPER_ID = 1;
    private static final int LAST_GRIPPER_ID = 4;
    /**
     * Per-gripper key pattern: gripper 2's open millimeters are stored under
     * "Calibration.2.Open.Millimeters".
     */
    private static final String CALIBRATION_KEY_FORMAT = "Calibration.%d.%s";
    private static final String OPEN_PERCENT = "Open.Percent";
    private static final String OPEN_MILLIMETERS = "Open.Millimeters";
    private static final String CLOSED_PERCENT = "Closed.Percent";
    private static final String CLOSED_MILLIMETERS = "Closed.Millimeters";
    private static final String GRIPPER_CABLE_CONNECTED_TO_WRIST_KEY = "Gripper.Connected.To.Wrist";
    private static final String CURRENT_LIMIT_ENABLED_KEY = "currentLimitEnabled";
    private static final String USE_LEGACY_SCRIPT_KEY = "useLegacyScriptEnabled";

    private final DataModel _dataModel;

    @Inject
    public InstallationDataModelService(@Installation DataModel dataModel) {
        _dataModel = dataModel;
    }

    public GripperCalibrationStorage getCalibrationStorage() {
        GripperCalibrationStorage storage = new GripperCalibrationStorage();
        for (int gripperId = FIRST_GRIPPER_ID; gripperId <= LAST_GRIPPER_ID; gripperId++) {
            // A gripper counts as calibrated only when its open millimeters key is set. For a
            // gripper without that key, setModel is not called.
            if (_dataModel.isSet(key(gripperId, OPEN_MILLIMETERS))) {
                // Defaults apply to any single missing key: 0 for open percent and for both
                // millimeter values, and 100 for closed percent.
                storage.setModel(gripperId, new GripperCalibrationModel(
                        _dataModel.get(key(gripperId, OPEN_PERCENT), 0.0),
                        _dataModel.get(key(gripperId, OPEN_MILLIMETERS), 0.0),
                        _dataModel.get(key(gripperId, CLOSED_PERCENT), 100.0),
                        _dataModel.get(key(gripperId, CLOSED_MILLIMETERS), 0.0)));
            }
        }
        return storage;
    }

    /**
     * Replaces every gripper's stored calibration; an uncalibrated model removes it.
     */
    public void setCalibrationStorage(GripperCalibrationStorage storage) {
        for (int gripperId = FIRST_GRIPPER_ID; gripperId <= LAST_GRIPPER_ID; gripperId++) {
            // The storage must return a model for every id from 1 to 4, because the model is used
            // without a null check.
            GripperCalibrationModel model = storage.getModel(gripperId);
            if (model.isCalibrationDefined()) {
                _dataModel.set(key(gripperId, OPEN_PERCENT), model.getOpenValueInPercent());
                _dataModel.set(key(gripperId, OPEN_MILLIMETERS), model.getOpenValueInMillimeters());
                _dataModel.set(key(gripperId, CLOSED_PERCENT), model.getClosedValueInPercent());
                _dataModel.set(key(gripperId, CLOSED_MILLIMETERS), model.getClosedValueInMillimeters());
            } else {
                // Removes all four keys. A later getCalibrationStorage then finds open millimeters
                // unset and skips this gripper.
                for (String value : new String[] {OPEN_PERCENT, OPEN_MILLIMETERS, CLOSED_PERCENT, CLOSED_MILLIMETERS}) {
                    _dataModel.remove(key(gripperId, value));
                }
            }
        }
    }

    public boolean getCurrentLimitEnabled() {
        // An unset key reads as false, and the wrist and legacy script getters follow the same
        // rule.
        return _dataModel.get(CURRENT_LIMIT_ENABLED_KEY, false);
    }

    public void setCurrentLimitEnabled(boolean enabled) {
        _dataModel.set(CURRENT_LIMIT_ENABLED_KEY, enabled);
    }

    public boolean getGripperCableConnectedToWristEnabled() {
        return _dataModel.get(GRIPPER_CABLE_CONNECTED_TO_WRIST_KEY, false);
    }

    public void setGripperCableConnectedToWristEnabled(boolean enabled) {
        _dataModel.set(GRIPPER_CABLE_CONNECTED_TO_WRIST_KEY, enabled);
    }

    public boolean getLegacyScriptEnabled() {
        return _dataModel.get(USE_LEGACY_SCRIPT_KEY, false);
    }

    public void setLegacyScriptEnabled(boolean enabled) {
        _dataModel.set(USE_LEGACY_SCRIPT_KEY, enabled);
    }

    /**
     * For example, key(3, CLOSED_PERCENT) gives "Calibration.3.Closed.Percent".
     */
    private static String key(int gripperId, String value) {
        return String.format(CALIBRATION_KEY_FORMAT, gripperId, value);
    }
}
