package com.albevan.gripper.domain.service.units;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.SystemAPI;

/**
 * The length unit that PolyScope is set to, read at each call so that a change of the robot's
 * settings is followed.
 */
public class UnitType {

    private final SystemAPI _systemApi;

    @Inject
    public UnitType(SystemAPI systemApi) {
        _systemApi = systemApi;
    }

    public boolean isMetric() {
        return getUnitType() == com.ur.urcap.api.domain.system.localization.UnitType.METRIC;
    }

    public boolean isImperial() {
        return getUnitType() == com.ur.urcap.api.domain.system.localization.UnitType.IMPERIAL;
    }

    private com.ur.urcap.api.domain.system.localization.UnitType getUnitType() {
        return _systemApi.getSystemSettings().getLocalization().getUnitType();
    }
}
