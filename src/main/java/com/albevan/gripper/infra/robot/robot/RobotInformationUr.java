/*
 * Reads PolyScope's version and the robot's serial number from the injected SystemAPI, with no
 * caching.
 */
package com.albevan.gripper.infra.robot.robot;

import com.google.inject.Inject;
import com.albevan.gripper.domain.model.RobotInformation;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.system.SoftwareVersion;

/**
 * PolyScope's version and the robot's serial number, asked of the robot at each call.
 */
public class RobotInformationUr implements RobotInformation {

    private final SystemAPI _systemApi;

    @Inject
    public RobotInformationUr(SystemAPI systemApi) {
        _systemApi = systemApi;
    }

    @Override
    public String getSoftwareVersion() {
        // Joins major, minor and bugfix with dots, so parts 5, 11 and 2 give "5.11.2"; no other
        // version part is included.
        SoftwareVersion version = _systemApi.getSoftwareVersion();
        return version.getMajorVersion() + "." + version.getMinorVersion() + "." + version.getBugfixVersion();
    }

    @Override
    public String getSerialNumber() {
        return _systemApi.getRobotModel().getSerialNumber();
    }
}
