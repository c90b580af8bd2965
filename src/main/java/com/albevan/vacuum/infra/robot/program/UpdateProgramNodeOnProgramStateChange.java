/*
 * Listens to realtime robot client events and relays program start and stop to both the vacuum
 * program presenter and the device selection presenter; robot mode and safety mode changes are
 * ignored.
 */
package com.albevan.vacuum.infra.robot.program;

import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

public class UpdateProgramNodeOnProgramStateChange implements RealtimeClientListener {

    private final VacuumProgramPresenter _presenter;
    private final DeviceSelectionPresenter _selectionPresenter;


    public UpdateProgramNodeOnProgramStateChange(VacuumProgramPresenter presenter, DeviceSelectionPresenter selectionPresenter) {
        _presenter = presenter;
        _selectionPresenter = selectionPresenter;
    }


    @Override
    public void robotModeChanged(RobotMode mode) {
        //Not used
    }

    @Override
    public void safetyModeChanged(SafetyMode mode) {
        //Not used
    }

    @Override
    public void programStateChanged(ProgramState state) {
        // Only the stopped and playing states trigger anything, and any other state is ignored. In
        // each branch the vacuum program presenter is notified before the selection presenter.
        if (state.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
            _presenter.onProgramStop();
            _selectionPresenter.onProgramStop();
        } else if (state.equals(ProgramState.PROGRAM_STATE_PLAYING)) {
            _presenter.onProgramPlay();
            _selectionPresenter.onProgramPlay();
        }
    }
}
