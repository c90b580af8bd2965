/*
 * Holds the state of one gripper command and, after each setter, sends an action event to every
 * listener so views can follow each change. Gripper ids are kept sorted and without duplicates,
 * and are turned into bus slave ids only when read. The checkbox selection methods go through
 * setGripperIds, so they share its sorting and its event. The position starts as NaN, and that is
 * what keeps a command undefined until a position is set.
 */
package com.albevan.gripper.domain;

import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What one gripper program node asks of its grippers: the gripper ids 1 to 4, a position, speed
 * and force in percent (position 0 is open, 100 closed), and whether the program waits for the
 * motion to end. Each change is told to the action listeners. It is also the model of the node's
 * gripper selection.
 */
public class GripperCommand implements DeviceSelectionModel {

    public static final double OPENED_POSITION = 0.0;
    public static final double CLOSED_POSITION = 100.0;
    private static final int FIRST_GRIPPER_ID = 1;
    private static final int LAST_GRIPPER_ID = 4;
    /**
     * Gripper 1 answers at slave id 9; the others at their own id.
     */
    private static final int GRIPPER_1_SLAVE_ID = 9;

    /**
     * Copy-on-write iteration works on a snapshot, so a listener may add or remove listeners while
     * onChange is looping.
     */
    private final List<ActionListener> _actionListeners = new CopyOnWriteArrayList<>();
    private final List<Integer> _gripperIds = new CopyOnWriteArrayList<>();
    /**
     * NaN until a position is chosen.
     */
    private double _position = Double.NaN;
    private double _speed;
    private double _force;
    private boolean _blocking;
    private boolean _robotCompliant;

    public List<Integer> getGripperIds() {
        return new ArrayList<>(_gripperIds);
    }

    public List<Integer> getSlaveIds() {
        List<Integer> slaveIds = new ArrayList<>();
        for (int gripperId : _gripperIds) {
            // Only id 1 is remapped; for example, ids [1, 3] give slave ids [9, 3].
            slaveIds.add(gripperId == FIRST_GRIPPER_ID ? GRIPPER_1_SLAVE_ID : gripperId);
        }
        return slaveIds;
    }

    public void setGripperIds(List<Integer> gripperIds) {
        _gripperIds.clear();
        // Sorting and distinct normalise any input; for example, [3, 1, 3] is stored as [1, 3].
        // Ids are not limited to 1 to 4 here.
        gripperIds.stream().sorted().distinct().forEach(_gripperIds::add);
        // The event fires even when the new ids equal the old ones.
        onChange();
    }

    public double getPosition() {
        return _position;
    }

    public void setPosition(double position) {
        _position = position;
        onChange();
    }

    public double getSpeed() {
        return _speed;
    }

    public void setSpeed(double speed) {
        _speed = speed;
        onChange();
    }

    public double getForce() {
        return _force;
    }

    public void setForce(double force) {
        _force = force;
        onChange();
    }

    public boolean isBlocking() {
        return _blocking;
    }

    public void setBlocking(boolean blocking) {
        _blocking = blocking;
        onChange();
    }

    public boolean isRobotCompliant() {
        return _robotCompliant;
    }

    public void setRobotCompliant(boolean robotCompliant) {
        _robotCompliant = robotCompliant;
        onChange();
    }

    /**
     * Defined once at least one gripper and a position are chosen.
     */
    public boolean isCommandDefined() {
        return !_gripperIds.isEmpty() && !isGripperPositionUndefined();
    }

    public boolean isGripperClosed() {
        // Exact comparison: only 100.0 counts as closed, so 99.9 is neither closed nor opened, and
        // NaN is never equal to either.
        return _position == CLOSED_POSITION;
    }

    public boolean isGripperOpened() {
        return _position == OPENED_POSITION;
    }

    public boolean isGripperPositionUndefined() {
        return Double.isNaN(_position);
    }

    public void addActionListener(ActionListener listener) {
        _actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        _actionListeners.remove(listener);
    }

    @Override
    public void setDeviceCheckboxSelection(int gripperId, boolean selected) {
        List<Integer> gripperIds = getGripperIds();
        // Removing first means that selecting an id that is already selected still leaves only one
        // copy. For example, selecting 2 with [1, 3] gives [1, 3, 2], which setGripperIds stores
        // as [1, 2, 3].
        gripperIds.remove(Integer.valueOf(gripperId));
        if (selected) {
            gripperIds.add(gripperId);
        }
        setGripperIds(gripperIds);
    }

    @Override
    public Map<Integer, Boolean> getDevicesSelection() {
        Map<Integer, Boolean> devicesSelection = new TreeMap<>();
        // Always lists exactly the ids 1 to 4, in ascending order because of the TreeMap; any
        // stored id outside that range does not appear.
        for (int gripperId = FIRST_GRIPPER_ID; gripperId <= LAST_GRIPPER_ID; gripperId++) {
            devicesSelection.put(gripperId, _gripperIds.contains(gripperId));
        }
        return devicesSelection;
    }

    private void onChange() {
        // A new event is built per change with this command as its source, so listeners can read
        // the new state through it.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GripperCommandChanged");
        for (ActionListener listener : _actionListeners) {
            listener.actionPerformed(event);
        }
    }
}
