package com.albevan.robot.ur.realtime.api;

/**
 * Program state with the code that the controller's realtime stream carries.
 */
public enum ProgramState {
    PROGRAM_STATE_STOPPING(0),
    PROGRAM_STATE_STOPPED(1),
    PROGRAM_STATE_PLAYING(2),
    PROGRAM_STATE_PAUSING(3),
    PROGRAM_STATE_PAUSED(4),
    PROGRAM_STATE_RESUMING(5);

    private final int _code;

    ProgramState(int code) {
        _code = code;
    }

    /**
     * @return the state of that code, or null for a code the controller does not send
     */
    public static ProgramState fromCode(int code) {
        for (ProgramState state : values()) {
            if (state._code == code) {
                return state;
            }
        }
        return null;
    }
}
