/*
 * Activation state of a gripper: reset, activating, activated.
 */
package com.albevan.gripper.domain.model;

public enum GripperStatus {
    RESET,
    ACTIVATING,
    ACTIVATED
}
