package com.albevan.adaptive.speedForceLimits.model;

/**
 * The allowed position, speed and force ranges of gripper commands.
 */
public interface CommandRanges {

    Range getPositionRange();

    Range getSpeedRange();

    Range getForceRange();

    void setPositionRange(Range range);

    void setSpeedRange(Range range);

    void setForceRange(Range range);
}
