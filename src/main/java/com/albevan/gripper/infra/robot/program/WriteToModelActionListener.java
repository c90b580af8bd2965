/*
 * Copies a command's six fields into the node's saved settings each time an action event fires.
 * setup must run before the first event, because the command and the undo manager stay null until
 * then; the model itself is injected once.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.gripper.domain.GripperCommand;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes a gripper node's command into its saved settings on each change, as one undoable step.
 */
public class WriteToModelActionListener implements ActionListener {

    private final GripperProgramModel _gripperProgramModel;
    private GripperCommand _command;
    private UndoRedoManager _undoRedoManager;

    @Inject
    public WriteToModelActionListener(GripperProgramModel gripperProgramModel) {
        _gripperProgramModel = gripperProgramModel;
    }

    /**
     * Binds the command to read from and the undo manager to record with; calling it again
     * replaces both.
     */
    public void setup(GripperCommand command, UndoRedoManager undoRedoManager) {
        _command = command;
        _undoRedoManager = undoRedoManager;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // All six setters run inside one recordChanges call, so a single undo reverts them
        // together rather than one field at a time.
        _undoRedoManager.recordChanges(() -> {
            _gripperProgramModel.setGripperIds(_command.getGripperIds());
            _gripperProgramModel.setPosition(_command.getPosition());
            _gripperProgramModel.setSpeed(_command.getSpeed());
            _gripperProgramModel.setForce(_command.getForce());
            _gripperProgramModel.setBlocking(_command.isBlocking());
            _gripperProgramModel.setRobotCompliant(_command.isRobotCompliant());
        });
    }
}
