package com.albevan.vacuum.model.status;

/**
 * What a vacuum gripper's pump regulation is doing: nothing, making vacuum to grip, or bringing the
 * pressure back up to release.
 */
public enum VacuumStatus {
    STANDBY,
    GRIPPING,
    RELEASING
}
