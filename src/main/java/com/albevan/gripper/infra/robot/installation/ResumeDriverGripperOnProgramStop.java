/*
 * Listens for program state changes from the realtime client. Only PROGRAM_STATE_STOPPED calls
 * GripperClient.resumeDriverGripper.
 */
package com.albevan.gripper.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;

/**
 * When a program stops, lets the driver scan for grippers again.
 */
public class ResumeDriverGripperOnProgramStop implements RealtimeClientListener {

    private final GripperClient _gripperClient;

    @Inject
    public ResumeDriverGripperOnProgramStop(GripperClient gripperClient) {
        _gripperClient = gripperClient;
    }

    @Override
    public void programStateChanged(ProgramState programState) {
        // Play, pause and every other state are ignored. The installation node registers this
        // listener in its constructor.
        if (programState == ProgramState.PROGRAM_STATE_STOPPED) {
            _gripperClient.resumeDriverGripper();
        }
    }
}
