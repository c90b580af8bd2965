package com.albevan.grippers.service;

import com.google.inject.Singleton;

/**
 * The auto-scan option, shared by the gripper and vacuum installation screens and by GripperClient,
 * which sends it to the driver on every connect. On unless turned off.
 */
@Singleton
public class GripperAutoScanPersistenceService {

    private volatile boolean _autoScanEnabled = true;

    public boolean isAutoScanEnabled() {
        return _autoScanEnabled;
    }

    public void setAutoScanEnabled(boolean autoScanEnabled) {
        _autoScanEnabled = autoScanEnabled;
    }
}
