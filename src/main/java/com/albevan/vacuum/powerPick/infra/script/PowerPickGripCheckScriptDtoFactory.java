/*
 * Builds a grip-check DTO from the program settings and the installation's grip zones. Only
 * requested zone ids whose zone has a vacuum-level analog input configured are kept.
 */
package com.albevan.vacuum.powerPick.infra.script;

import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;

import java.util.List;
import java.util.stream.Collectors;

public class PowerPickGripCheckScriptDtoFactory {

    public PowerPickGripCheckScriptDto create(PowerPickProgramModel programModel, PowerPickInstallationModel installationModel, List<Integer> monitoredVacuumLevelZoneIds) {
        boolean mustStopProgramIfBelowMinimumVacuum = programModel.mustStopProgramIfBelowMinimumVacuum();
        int minimumVacuum = programModel.getMinimumVacuum();
        // Zones whose analog input is the literal "None" are dropped. For example, zone 1 on an
        // input, zone 2 on "None" and zone 3 on an input give [1, 3].
        List<Integer> zoneIdsToMonitor = installationModel.getAllGripZones().stream().filter(zone -> !zone.getVacuumLevelAnalogInput().equals("None")).map(GripZoneModel::getId).collect(Collectors.toList());
        List<Integer> activeZoneIds = getSelectedZonesToMonitor(monitoredVacuumLevelZoneIds, zoneIdsToMonitor);

        return new PowerPickGripCheckScriptDto(mustStopProgramIfBelowMinimumVacuum, activeZoneIds, minimumVacuum);
    }

    private List<Integer> getSelectedZonesToMonitor(List<Integer> selectedActiveZones, List<Integer> configuredZoneIds) {
        // Order and duplicates follow selectedActiveZones. For example, [3, 2, 3] against
        // configured [1, 3] gives [3, 3], and an empty selection gives an empty list.
        return selectedActiveZones.stream().filter(configuredZoneIds::contains).collect(Collectors.toList());
    }
}
