package com.albevan.robot.ur.program;

import com.google.inject.Inject;
import com.albevan.robot.core.program.ProgramStoppedStateService;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;

/**
 * Reads the program state from the realtime client. Without recent data the program counts as
 * stopped, as the other readers of the client treat it as not playing.
 */
public class UrProgramStoppedStateService implements ProgramStoppedStateService {

    private final RealtimeClient _realtimeClient;

    @Inject
    public UrProgramStoppedStateService(RealtimeClient realtimeClient) {
        _realtimeClient = realtimeClient;
    }

    @Override
    public boolean isProgramStopped() {
        try {
            return _realtimeClient.getProgramState() == ProgramState.PROGRAM_STATE_STOPPED;
        } catch (RealtimeClientException exception) {
            return true;
        }
    }
}
