package com.albevan.gripper.domain.model;

/**
 * Vacuum regulation: AUTOMATIC stops the pump once the set-point is reached, MANUAL keeps it
 * running while gripping.
 */
public enum GripperMode {
    AUTOMATIC,
    MANUAL
}
