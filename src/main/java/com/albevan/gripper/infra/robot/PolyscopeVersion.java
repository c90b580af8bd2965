package com.albevan.gripper.infra.robot;

import com.ur.urcap.api.domain.SystemAPI;

/**
 * Tells which generation of PolyScope runs: G5 is PolyScope 5 and later, of the e-Series robots.
 */
public class PolyscopeVersion {

    private static final int G5_MAJOR_VERSION = 5;

    public boolean isG5(SystemAPI systemApi) {
        return systemApi.getSoftwareVersion().getMajorVersion() >= G5_MAJOR_VERSION;
    }
}
