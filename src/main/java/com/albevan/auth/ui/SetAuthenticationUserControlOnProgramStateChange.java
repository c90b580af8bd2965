/*
 * Reacts to realtime program state events: while a program plays it locks authentication and
 * disables its controls, and when the program stops it re-enables them. Robot and safety mode
 * changes are ignored.
 */
package com.albevan.auth.ui;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

public class SetAuthenticationUserControlOnProgramStateChange implements RealtimeClientListener {

    private final AuthenticationPresenter _authenticationPresenter;

    public SetAuthenticationUserControlOnProgramStateChange(AuthenticationPresenter authenticationPresenter) {
        _authenticationPresenter = authenticationPresenter;
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {

    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {

    }

    @Override
    public void programStateChanged(ProgramState programState) {
        // Any other program state leaves the controls as they are.
        if (programState.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
            _authenticationPresenter.setUserControlsEnabled(true);
        }
        else if (programState.equals(ProgramState.PROGRAM_STATE_PLAYING)) {
            // Lock is called before the controls are disabled, so an unlocked session ends when a
            // program starts playing.
            _authenticationPresenter.lock();
            _authenticationPresenter.setUserControlsEnabled(false);
        }
    }
}
