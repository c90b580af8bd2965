/*
 * Wraps each grip or release call into a VacuumCommand tagged with the current device id and hands
 * it to the change notifier, which is the only effect. Commands use whatever device id setDeviceId
 * last stored, or 0 before any call.
 */
package com.albevan.vacuum.service;

import com.google.inject.Inject;
import com.albevan.vacuum.model.command.VacuumCommand;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;

/**
 * Turns grip and release into commands for one device, given by setDeviceId.
 */
public class SingleDeviceVacuumCommandService implements VacuumCommander {

    private final VacuumCommandChangeNotifier _vacuumCommandChangeNotifier;
    /**
     * Set this before calling grip or release; until then commands carry device 0.
     */
    private int _deviceId;

    @Inject
    public SingleDeviceVacuumCommandService(VacuumCommandChangeNotifier vacuumCommandChangeNotifier) {
        _vacuumCommandChangeNotifier = vacuumCommandChangeNotifier;
    }

    public void setDeviceId(int deviceId) {
        _deviceId = deviceId;
    }

    @Override
    public void grip(VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout) {
        // All arguments pass through unchanged, and only the action distinguishes grip from
        // release.
        _vacuumCommandChangeNotifier.notifyCommandSet(
                new VacuumCommand(VacuumCommandAction.GRIP, _deviceId, gripMode, pressureSetpoint, minimumVacuum, timeout));
    }

    @Override
    public void release(VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout) {
        _vacuumCommandChangeNotifier.notifyCommandSet(
                new VacuumCommand(VacuumCommandAction.RELEASE, _deviceId, gripMode, pressureSetpoint, minimumVacuum, timeout));
    }
}
