/*
 * Operations the toolbar presenter calls on its UI: filling in the first values, showing vacuum
 * state, setting levels and validation bounds, switching between the manual and automatic panels,
 * and enabling the setpoint field.
 */
package com.albevan.vacuum.ui.toolbar;

import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.VacuumState;

public interface VacuumToolbarView {
    void onStateChange(VacuumState state);

    void initialize(double setpoint, double minimumVacuum, VacuumGripperMode gripMode, double timeout);

    void setUserControlEnabled(boolean enabled);

    void setMinimumVacuumLevel(double level);

    void setMaximumVacuumLevel(double level);

    void updateMinimumVacuumLevelValidation(double maximumVacuumLevel);

    void showAdvancedParameters();

    void showAutomaticParameters();

    void setMaxmumVacuumTextFieldEnabled(boolean enabled);
}
