package com.albevan.adaptive.speedForceLimits.ui;

/**
 * Shows the highest speed and force that gripper commands may use.
 */
public interface SpeedForceLimitsView {

    void setUserControlEnabled(boolean enabled);

    void setMaximumSpeed(double maximumSpeed);

    void setMaximumForce(double maximumForce);
}
