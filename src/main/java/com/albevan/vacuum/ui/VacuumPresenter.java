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

    void onContinuousGripChanged(boolean isContinuousGrip);
}
