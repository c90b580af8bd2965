/*
 * Turns a program model and an installation model into the flat snapshot the Power Pick screen is
 * filled from. It copies the program's settings and converts durations to whole milliseconds. It
 * checks each selected zone's configuration against the installation. It also works out whether
 * the automatic palletizer option shows and whether its zone error shows. Nothing is cached, so
 * each call reflects the models as they are at that moment.
 */
package com.albevan.vacuum.powerPick.gui;

import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;

import java.util.HashMap;
import java.util.Map;

public class PowerPickProgramViewInitializationDtoFactory {

    public PowerPickProgramViewInitializationDto create(PowerPickProgramModel model,
                                                        PowerPickInstallationModel powerPickInstallationModel) {
        Map<Integer, Boolean> zonesSelection = model.getZonesSelection();
        // A new map each call, keyed by the same zone ids as the selection, so the two maps share
        // a key set. An empty selection gives an empty configuration map.
        Map<Integer, Boolean> zonesConfiguration = new HashMap<>();
        for (Integer zoneId : zonesSelection.keySet()) {
            zonesConfiguration.put(zoneId, powerPickInstallationModel.getGripZone(zoneId).isConfigured());
        }
        int numberOfActiveZones = powerPickInstallationModel.getNumberOfActiveZones();
        VacuumCommandAction vacuumCommandAction = model.getVacuumAction();
        int targetVacuum = model.getTargetVacuum();
        int minimumVacuum = model.getMinimumVacuum();
        int vacuumTimeout = model.getVacuumTimeout().getValue().intValue();
        // intValue drops any fraction after conversion: 1.5 s becomes 1500, while 0.4 ms becomes
        // 0.
        int minimumDuration = model.getMinimumDuration().getValue(Units.MILLISECONDS).intValue();
        int fixedWaitDuration = model.getFixedWaitDuration().getValue(Units.MILLISECONDS).intValue();
        boolean mustWaitForVacuum = model.mustWaitForVacuum();
        boolean mustStopBelowMinimumVacuum = model.mustStopProgramIfBelowMinimumVacuum();
        int releaseThresholdPercent = model.getReleaseVacuumThreshold();
        boolean enableBlowoff = model.isBlowoffEnabled();
        int blowoffDurationMilliseconds = model.getBlowoffDuration().getValue(Units.MILLISECONDS).intValue();
        // The option is offered by the models that support it; used, it needs every zone active.
        boolean automaticPalletizerZonesOptionVisible = powerPickInstallationModel.isModelThatSupportsAutomaticPalletizerZones();
        boolean automaticPalletizerZonesUsed = model.isAutomaticPalletizerZonesUsed(automaticPalletizerZonesOptionVisible);
        // For example, with the option used and two of three zones active this is true; with the
        // option unused it is false whatever the zones.
        boolean invalidNumberOfActiveZonesErrorVisible = automaticPalletizerZonesUsed && !powerPickInstallationModel.areAllZonesActive();

        return new PowerPickProgramViewInitializationDto(
                zonesSelection,
                zonesConfiguration,
                numberOfActiveZones,
                vacuumCommandAction,
                targetVacuum,
                minimumVacuum,
                vacuumTimeout,
                minimumDuration,
                fixedWaitDuration,
                mustWaitForVacuum,
                mustStopBelowMinimumVacuum,
                releaseThresholdPercent,
                enableBlowoff,
                blowoffDurationMilliseconds,
                automaticPalletizerZonesOptionVisible,
                automaticPalletizerZonesUsed,
                invalidNumberOfActiveZonesErrorVisible);
    }
}
