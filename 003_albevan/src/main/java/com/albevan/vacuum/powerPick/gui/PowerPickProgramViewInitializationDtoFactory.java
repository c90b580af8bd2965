package com.albevan.vacuum.powerPick.gui;

import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;

import java.util.Map;

/**
 * Builds the view snapshot from the program model, plus the active zone count, which comes from
 * the installation rather than the program.
 */
public class PowerPickProgramViewInitializationDtoFactory {

    public PowerPickProgramViewInitializationDto create(PowerPickProgramModel model,
                                                        PowerPickInstallationModel powerPickInstallationModel) {
        Map<Integer, Boolean> zonesSelection = model.getZonesSelection();
        int numberOfActiveZones = powerPickInstallationModel.getNumberOfActiveZones();
        VacuumCommandAction vacuumCommandAction = model.getVacuumAction();
        int targetVacuum = model.getTargetVacuum();
        int minimumVacuum = model.getMinimumVacuum();
        // The raw value is read without a unit conversion, and intValue drops any fractional part,
        // so 1500.9 becomes 1500.
        int vacuumTimeout = model.getVacuumTimeoutMilliseconds().getValue().intValue();
        boolean mustWaitForTargetVacuumReached = model.mustWaitForTargetVacuumReached();
        boolean mustStopBelowMinimumVacuum = model.mustStopProgramIfBelowMinimumVacuum();
        boolean mustWaitForReleaseToComplete = model.isWaitForReleaseToComplete();
        int releaseTresholdPercent = model.getReleaseVacuumTreshold();
        boolean enableBlowoff = model.isBlowoffEnabled();
        // The value is converted to milliseconds explicitly before truncation, so 0.25 s becomes
        // 250.
        int blowoffDurationMilliseconds = model.getBlowoffDuration().getValue(Units.MILLISECONDS).intValue();

        return new PowerPickProgramViewInitializationDto(
                zonesSelection,
                numberOfActiveZones,
                vacuumCommandAction,
                targetVacuum,
                minimumVacuum,
                vacuumTimeout,
                mustWaitForTargetVacuumReached,
                mustStopBelowMinimumVacuum,
                mustWaitForReleaseToComplete,
                releaseTresholdPercent,
                enableBlowoff,
                blowoffDurationMilliseconds);
    }
}
