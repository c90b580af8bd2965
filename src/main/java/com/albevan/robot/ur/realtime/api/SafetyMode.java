package com.albevan.robot.ur.realtime.api;

/**
 * Safety mode with the code that the controller's realtime stream carries.
 */
public enum SafetyMode {
    SAFETY_MODE_NORMAL(1),
    SAFETY_MODE_REDUCED(2),
    SAFETY_MODE_PROTECTIVE_STOP(3),
    SAFETY_MODE_RECOVERY(4),
    SAFETY_MODE_SAFEGUARD_STOP(5),
    SAFETY_MODE_SYSTEM_EMERGENCY_STOP(6),
    SAFETY_MODE_ROBOT_EMERGENCY_STOP(7),
    SAFETY_MODE_VIOLATION(8),
    SAFETY_MODE_FAULT(9),
    SAFETY_MODE_VALIDATE_JOINT_ID(10),
    SAFETY_MODE_UNDEFINED_SAFETY_MODE(11),
    SAFETY_MODE_AUTOMATIC_MODE_SAFEGUARD_STOP(12),
    SAFETY_MODE_SYSTEM_THREE_POSITION_ENABLING_STOP(13);

    private final int _code;

    SafetyMode(int code) {
        _code = code;
    }

    /**
     * @return the mode of that code, or null for a code the controller does not send
     */
    public static SafetyMode fromCode(int code) {
        for (SafetyMode mode : values()) {
            if (mode._code == code) {
                return mode;
            }
        }
        return null;
    }
}
