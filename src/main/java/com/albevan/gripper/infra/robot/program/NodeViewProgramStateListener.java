/*
 * Keeps the gripper node panel's widgets in step with program playback: a stopped program enables
 * them, a playing one disables them, and any other program state leaves them as they are. Robot
 * and safety mode changes are ignored. GripperProgramNodeContribution registers and unregisters it
 * with the realtime listener service.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.gripper.gui.GripperProgramNodeView;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

public class NodeViewProgramStateListener implements RealtimeClientListener {

    private final GripperProgramNodeView _programNodeView;

    @Inject
    public NodeViewProgramStateListener(GripperProgramNodeView programNodeView) {
        _programNodeView = programNodeView;
    }

    @Override
    public void programStateChanged(ProgramState state) {
        if (state == ProgramState.PROGRAM_STATE_STOPPED) {
            _programNodeView.getProgramNodePanel().setWidgetsEnabled(true);
        } else if (state == ProgramState.PROGRAM_STATE_PLAYING) {
            _programNodeView.getProgramNodePanel().setWidgetsEnabled(false);
        }
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {
        // nothing to do
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        // nothing to do
    }
}
