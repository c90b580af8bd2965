/*
 * Stores a gripper node's position, speed, force, blocking and compliance values under fixed keys
 * in the node's program data model. Each getter returns a default while its key is unset. The
 * gripper choice is kept separately, in the device selection model, as one checkbox per gripper
 * id. getGripperIds returns the checked ids, and setGripperIds checks exactly the given ids among
 * those the selection already knows.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionRetentiveModel;
import com.albevan.ur.Program;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A gripper node's settings in its data model, so that they are saved with the program. A new node
 * has gripper 1, no position, half speed and force, and waits for the motion to end.
 */
public class GripperProgramModel {

    private static final String POSITION_KEY = "Position";
    private static final String SPEED_KEY = "Speed";
    private static final String FORCE_KEY = "Force";
    private static final String BLOCKING_KEY = "Blocking";
    private static final String ROBOT_COMPLIANT_KEY = "RobotCompliant";
    private static final double DEFAULT_SPEED = 50.0;
    private static final double DEFAULT_FORCE = 50.0;

    private final DataModel _dataModel;
    private final UrDeviceSelectionRetentiveModel _gripperSelection;

    @Inject
    public GripperProgramModel(@Program DataModel dataModel, UrDeviceSelectionRetentiveModel gripperSelection) {
        _dataModel = dataModel;
        _gripperSelection = gripperSelection;
    }

    public List<Integer> getGripperIds() {
        List<Integer> gripperIds = new ArrayList<>();
        // The result follows the selection map's iteration order. An empty list means no checkbox
        // is set.
        for (Map.Entry<Integer, Boolean> gripper : _gripperSelection.getDevicesSelection().entrySet()) {
            if (gripper.getValue()) {
                gripperIds.add(gripper.getKey());
            }
        }
        return gripperIds;
    }

    public void setGripperIds(List<Integer> gripperIds) {
        // Only ids already in the selection are touched. Listed ids the selection lacks are
        // ignored, and every other known id is unchecked. For example, known ids 1 to 4 and a list
        // of [2, 7] leave only 2 checked.
        for (int gripperId : _gripperSelection.getDevicesSelection().keySet()) {
            _gripperSelection.setDeviceCheckboxSelection(gripperId, gripperIds.contains(gripperId));
        }
    }

    /**
     * NaN until a position is chosen.
     */
    public double getPosition() {
        // NaN is never equal to itself, so callers must test for it with Double.isNaN.
        return _dataModel.get(POSITION_KEY, Double.NaN);
    }

    public void setPosition(double position) {
        _dataModel.set(POSITION_KEY, position);
    }

    public double getSpeed() {
        // Speed and force share the 50.0 default, half of the 0 to 100 percent range that the
        // program node scales to 0..255 counts.
        return _dataModel.get(SPEED_KEY, DEFAULT_SPEED);
    }

    public void setSpeed(double speed) {
        _dataModel.set(SPEED_KEY, speed);
    }

    public double getForce() {
        return _dataModel.get(FORCE_KEY, DEFAULT_FORCE);
    }

    public void setForce(double force) {
        _dataModel.set(FORCE_KEY, force);
    }

    public boolean isBlocking() {
        // Without a stored value, blocking defaults to true and robot compliance to false.
        return _dataModel.get(BLOCKING_KEY, true);
    }

    public void setBlocking(boolean blocking) {
        _dataModel.set(BLOCKING_KEY, blocking);
    }

    public boolean isRobotCompliant() {
        return _dataModel.get(ROBOT_COMPLIANT_KEY, false);
    }

    public void setRobotCompliant(boolean robotCompliant) {
        _dataModel.set(ROBOT_COMPLIANT_KEY, robotCompliant);
    }
}
