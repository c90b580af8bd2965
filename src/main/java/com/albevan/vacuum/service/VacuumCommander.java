package com.albevan.vacuum.service;

import com.albevan.vacuum.model.command.VacuumGripperMode;

/**
 * Grip and release with levels in percent and the timeout in milliseconds.
 */
public interface VacuumCommander {

    void grip(VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout);

    void release(VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout);
}
