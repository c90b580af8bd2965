/*
 * Bridges authentication to the limits presenter: unlocking enables its user control and locking
 * disables it, with no other state kept.
 */
package com.albevan.gripper.gui.installation.configuration;

import com.albevan.adaptive.speedForceLimits.ui.SpeedForceLimitsPresenter;
import com.albevan.auth.service.AuthenticationListener;

/**
 * The speed and force limits can be changed only while the settings are unlocked.
 */
public class SetLimitsUserControlOnAuthentication implements AuthenticationListener {

    /**
     * Supplied once at construction and never replaced.
     */
    private final SpeedForceLimitsPresenter _speedForceLimitsPresenter;

    public SetLimitsUserControlOnAuthentication(SpeedForceLimitsPresenter speedForceLimitsPresenter) {
        _speedForceLimitsPresenter = speedForceLimitsPresenter;
    }

    @Override
    public void onUnlock() {
        _speedForceLimitsPresenter.setUserControlEnabled(true);
    }

    @Override
    public void onLock() {
        _speedForceLimitsPresenter.setUserControlEnabled(false);
    }
}
