/*
 * Holds the toolbar's current grip settings (setpoint and minimum vacuum in percent, grip mode,
 * timeout in milliseconds) with package-private accessors and no range checks. The presenter
 * writes it from view events and reads it when it builds grip and release commands.
 */
package com.albevan.vacuum.ui.toolbar;

import com.albevan.vacuum.model.command.VacuumGripperMode;

class VacuumToolbarModel {
    /**
     * A fresh toolbar starts at 60 and 40, a 20-point gap that the presenter's minimum adjustment
     * keeps when the setpoint later moves, unless the lower limit clamps it.
     */
    private static final int INITIAL_SETPOINT_PERCENT = 60;
    private static final int INITIAL_MINIMUM_VACUUM_PERCENT = 40;
    private static final int INITIAL_TIMEOUT_MILLISECOND = 3000;
    private static final VacuumGripperMode INITIAL_GRIP_MODE = VacuumGripperMode.MANUAL;

    private double _setpoint;
    private double _minimumVacuum;
    private VacuumGripperMode _gripMode;
    /**
     * Set here rather than in the constructor, but with the same effect: every new model starts at
     * 3000.
     */
    private long _timeout = INITIAL_TIMEOUT_MILLISECOND;

    VacuumToolbarModel() {
        _gripMode = INITIAL_GRIP_MODE;
        _setpoint = INITIAL_SETPOINT_PERCENT;
        _minimumVacuum = INITIAL_MINIMUM_VACUUM_PERCENT;
    }

    void setSetpoint(double setpoint) {
        _setpoint = setpoint;
    }

    void setMinimumVacuum(double minimumVacuum) {
        _minimumVacuum = minimumVacuum;
    }

    void setGripMode(VacuumGripperMode gripMode) {
        _gripMode = gripMode;
    }

    void setTimeout(long timeout) {
        _timeout = timeout;
    }

    long getTimeout() {
        return _timeout;
    }

    double getSetpoint() {
        return _setpoint;
    }

    double getMinimumVacuum() {
        return _minimumVacuum;
    }

    VacuumGripperMode getGripperMode() {
        return _gripMode;
    }
}
