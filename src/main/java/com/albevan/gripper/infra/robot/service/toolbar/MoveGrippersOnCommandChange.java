package com.albevan.gripper.infra.robot.service.toolbar;

import com.albevan.gripper.domain.GripperCommand;
import com.albevan.gripper.infra.gripper.GripperClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the toolbar's command to every connected adaptive gripper at once, once a position is
 * chosen: speed and force, then open, close or go to the position. Percent goes out as the
 * gripper's counts.
 */
class MoveGrippersOnCommandChange implements ActionListener {

    private final GripperCommand _command;
    private final GripperClient _gripperClient;

    MoveGrippersOnCommandChange(GripperCommand command, GripperClient gripperClient) {
        _command = command;
        _gripperClient = gripperClient;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (_command.isGripperPositionUndefined()) {
            return;
        }
        List<Integer> slaveIds = new ArrayList<>(_gripperClient.getAdaptiveGrippersSlaveIds());
        _gripperClient.setSpeed(toCounts(_command.getSpeed()));
        _gripperClient.setForce(toCounts(_command.getForce()));
        if (_command.isGripperClosed()) {
            _gripperClient.closeAdaptiveGrippers(slaveIds);
        } else if (_command.isGripperOpened()) {
            _gripperClient.openAdaptiveGrippers(slaveIds);
        } else {
            _gripperClient.setPosition(slaveIds, toCounts(_command.getPosition()));
            _gripperClient.activateAdaptiveGrippersGoTo(slaveIds);
        }
    }

    private double toCounts(double percent) {
        return percent / 100 * _gripperClient.getMaxValue();
    }
}
