/*
 * Immutable value object holding one vacuum command: the action, the target device, the gripper
 * mode, two levels and a timeout, set once through the constructor and read back through getters.
 */
package com.albevan.vacuum.model.command;

/**
 * One grip or release for one vacuum device (1 to 4), with levels in percent and the timeout in
 * milliseconds.
 */
public class VacuumCommand {

    /**
     * All fields are final and have only getters, so a command cannot change after it is built.
     */
    private final VacuumCommandAction _action;
    private final int _deviceId;
    private final VacuumGripperMode _gripperMode;
    private final double _pressureSetpointInPercent;
    private final double _minimumVacuumInPercent;
    private final long _timeoutInMilliseconds;

    /**
     * No argument is checked: the device range and percent bounds in the Javadoc are not enforced
     * here, and a null action or mode is stored as given.
     */
    public VacuumCommand(VacuumCommandAction action, int deviceId, VacuumGripperMode gripperMode,
                         double pressureSetpointInPercent, double minimumVacuumInPercent, long timeoutInMilliseconds) {
        _action = action;
        _deviceId = deviceId;
        _gripperMode = gripperMode;
        _pressureSetpointInPercent = pressureSetpointInPercent;
        _minimumVacuumInPercent = minimumVacuumInPercent;
        _timeoutInMilliseconds = timeoutInMilliseconds;
    }

    public VacuumCommandAction getAction() {
        return _action;
    }

    public int getDeviceId() {
        return _deviceId;
    }

    public VacuumGripperMode getGripperMode() {
        return _gripperMode;
    }

    public double getPressureSetpointInPercent() {
        return _pressureSetpointInPercent;
    }

    public double getMinimumVacuumInPercent() {
        return _minimumVacuumInPercent;
    }

    public long getTimeoutInMilliseconds() {
        return _timeoutInMilliseconds;
    }
}
