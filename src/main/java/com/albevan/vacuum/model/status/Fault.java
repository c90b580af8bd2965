package com.albevan.vacuum.model.status;

/**
 * A vacuum gripper's fault register: 0 when it works, any other code when it has stopped on a
 * fault until its next activation.
 */
public enum Fault {
    NO_FAULT,
    FAULT;

    private static final int NO_FAULT_CODE = 0;

    public static Fault getFault(int code) {
        return code == NO_FAULT_CODE ? NO_FAULT : FAULT;
    }
}
