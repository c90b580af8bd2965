package com.albevan.gripper.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.adaptive.speedForceLimits.ui.SpeedForceLimitsPresenter;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;

/**
 * Disables the speed and force limits while a program plays. A stop does not enable them again:
 * playing also locks the authentication (SetAuthenticationUserControlOnProgramStateChange), so they
 * stay disabled until the password is entered again.
 */
public class NotifyLimitsPresenterOnProgramChange implements RealtimeClientListener {

    private final SpeedForceLimitsPresenter _speedForceLimitsPresenter;

    @Inject
    public NotifyLimitsPresenterOnProgramChange(SpeedForceLimitsPresenter speedForceLimitsPresenter) {
        _speedForceLimitsPresenter = speedForceLimitsPresenter;
    }

    @Override
    public void programStateChanged(ProgramState programState) {
        if (programState == ProgramState.PROGRAM_STATE_PLAYING) {
            _speedForceLimitsPresenter.onProgramPlay();
        }
    }
}
