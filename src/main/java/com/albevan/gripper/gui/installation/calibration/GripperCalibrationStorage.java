package com.albevan.gripper.gui.installation.calibration;

import com.google.inject.Inject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calibrations of the grippers by gripper id (1 to 4).
 */
public class GripperCalibrationStorage {

    private final Map<Integer, GripperCalibrationModel> _models = new ConcurrentHashMap<>();

    @Inject
    public GripperCalibrationStorage() {
    }

    /**
     * An uncalibrated model for a gripper that has none.
     */
    public GripperCalibrationModel getModel(int gripperId) {
        return _models.getOrDefault(gripperId, new GripperCalibrationModel());
    }

    public void setModel(int gripperId, GripperCalibrationModel gripperCalibrationModel) {
        _models.put(gripperId, gripperCalibrationModel);
    }
}
