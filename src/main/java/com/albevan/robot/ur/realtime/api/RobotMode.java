package com.albevan.robot.ur.realtime.api;

/**
 * Robot mode with the code that the controller's realtime stream carries.
 */
public enum RobotMode {
    ROBOT_MODE_NO_CONTROLLER(-1),
    ROBOT_MODE_DISCONNECTED(0),
    ROBOT_MODE_CONFIRM_SAFETY(1),
    ROBOT_MODE_BOOTING(2),
    ROBOT_MODE_POWER_OFF(3),
    ROBOT_MODE_POWER_ON(4),
    ROBOT_MODE_IDLE(5),
    ROBOT_MODE_BACKDRIVE(6),
    ROBOT_MODE_RUNNING(7),
    ROBOT_MODE_UPDATING_FIRMWARE(8);

    private final int _code;

    RobotMode(int code) {
        _code = code;
    }

    /**
     * @return the mode of that code, or null for a code the controller does not send
     */
    public static RobotMode fromCode(int code) {
        for (RobotMode mode : values()) {
            if (mode._code == code) {
                return mode;
            }
        }
        return null;
    }
}
