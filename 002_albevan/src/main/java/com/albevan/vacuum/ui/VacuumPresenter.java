package com.albevan.vacuum.ui;

import com.albevan.vacuum.model.command.VacuumGripperMode;

/**
 * This is the interface of the Vacuum presenter. All the Vacuum view events should be
 * implemented by the Vacuum presenter.
 *
 */
public interface VacuumPresenter {

    void onMinimumVacuumLevelChanged(double minimumVacuumPercentage);

    void onMaximumVacuumLevelChanged(double maximumVacuumPercentage);

    void onTimeoutChange(long timeout);

    void onGripModeChanged(VacuumGripperMode gripMode);

    /**
     * The slave id picks which connected gripper the grip or release command goes to.
     */
    void onReleaseButtonPressed(int slaveId);

    void onGripButtonPressed(int slaveId);

    void onContinuousGripChanged(boolean isContinuousGrip);
}
