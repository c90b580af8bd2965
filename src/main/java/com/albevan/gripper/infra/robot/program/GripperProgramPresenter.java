/*
 * Copies a gripper node's saved settings into a command, the reverse of the listener that writes a
 * command back into those settings. The injected model is read afresh at each call.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.gripper.domain.GripperCommand;

/**
 * Fills a gripper node's command from the node's saved settings.
 */
public class GripperProgramPresenter {

    private final GripperProgramModel _gripperProgramModel;

    @Inject
    public GripperProgramPresenter(GripperProgramModel gripperProgramModel) {
        _gripperProgramModel = gripperProgramModel;
    }

    /**
     * Overwrites all six command fields (gripper ids, position, speed, force, blocking and robot
     * compliance) with the model's values, with no unit conversion; the command must not be null.
     */
    public void importGripperParametersFromModel(GripperCommand command) {
        command.setGripperIds(_gripperProgramModel.getGripperIds());
        command.setPosition(_gripperProgramModel.getPosition());
        command.setSpeed(_gripperProgramModel.getSpeed());
        command.setForce(_gripperProgramModel.getForce());
        command.setBlocking(_gripperProgramModel.isBlocking());
        command.setRobotCompliant(_gripperProgramModel.isRobotCompliant());
    }
}
