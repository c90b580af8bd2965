/*
 * Forwards program state changes from the realtime client to the EPick presenter, with stopped,
 * playing and paused each mapped to its own presenter call. Any other program state is ignored, as
 * are all robot and safety mode changes.
 */
package com.albevan.vacuum.infra.robot.installation;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.vacuum.ui.installation.EPickPresenter;

public class UpdateInstallationNodeOnProgramStateChange implements RealtimeClientListener {

    private final EPickPresenter _presenter;

    public UpdateInstallationNodeOnProgramStateChange(EPickPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void robotModeChanged(RobotMode mode) {
    }

    @Override
    public void safetyModeChanged(SafetyMode mode) {
    }

    @Override
    public void programStateChanged(ProgramState state) {
        // The states are checked in turn, so at most one presenter method runs per change.
        if (state.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
            _presenter.onProgramStop();
        } else if (state.equals(ProgramState.PROGRAM_STATE_PLAYING)) {
            _presenter.onProgramPlay();
        } else if (state.equals(ProgramState.PROGRAM_STATE_PAUSED)) {
            _presenter.onProgramPaused();
        }
    }
}
