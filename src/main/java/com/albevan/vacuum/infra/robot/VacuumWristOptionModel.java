/*
 * Persists whether the gripper is connected to the robot wrist as a single boolean in the
 * installation's DataModel. The stored value is read back through the WristOptionsModel interface.
 */
package com.albevan.vacuum.infra.robot;

import com.ur.urcap.api.domain.data.DataModel;

public class VacuumWristOptionModel implements WristOptionsModel {
    private static final String GRIPPER_CONNECTED_TO_WRIST_KEY = "Gripper.Connected.To.Wrist";
    private static final boolean GRIPPER_CONNECTED_TO_WRIST_DEFAULT_VALUE = false;

    private final DataModel _dataModel;

    public VacuumWristOptionModel(DataModel dataModel) {
        _dataModel = dataModel;
    }

    @Override
    public boolean isGripperConnectedToWrist() {
        // Reads false until setGripperConnectedToWrist has stored a value under this key.
        return _dataModel.get(GRIPPER_CONNECTED_TO_WRIST_KEY, GRIPPER_CONNECTED_TO_WRIST_DEFAULT_VALUE);
    }

    public void setGripperConnectedToWrist(boolean connectedToWrist) {
        _dataModel.set(GRIPPER_CONNECTED_TO_WRIST_KEY, connectedToWrist);
    }
}
