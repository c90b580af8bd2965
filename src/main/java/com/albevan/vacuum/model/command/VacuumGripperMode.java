package com.albevan.vacuum.model.command;

/**
 * AUTO lets the gripper regulate the vacuum itself; MANUAL uses the set-point, minimum vacuum and
 * timeout given with the command.
 */
public enum VacuumGripperMode {
    AUTO,
    MANUAL
}
