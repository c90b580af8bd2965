package com.albevan.gripper.domain.model;

/**
 * STOPPED_CLOSING and STOPPED_OPENING mean an object stopped the motion. For a vacuum gripper they
 * mean an object held at the maximum and at the minimum vacuum setting.
 */
public enum ObjectStatus {
    MOVING,
    STOPPED_OPENING,
    STOPPED_CLOSING,
    STOPPED_AT_POSITION
}
