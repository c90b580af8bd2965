// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.system.SoftwareVersion;
import com.ur.urcap.api.domain.system.SystemSettings;

public interface SystemAPI {
    RobotModel getRobotModel();

    SystemSettings getSystemSettings();

    /** The version of PolyScope that runs. */
    SoftwareVersion getSoftwareVersion();
}
