package com.albevan.robot.ur.services;

/**
 * Set of UR robot types known to the app.
 */
public enum UrRobotType {
    /**
     * Unknown robot type
     */
    UNKNOWN,

    /**
     * Declaration order sets ordinal values, so reordering changes ordinal() and compareTo
     * results.
     */
    UR3,
    UR5,
    UR10,
    UR16,
    UR20
}
