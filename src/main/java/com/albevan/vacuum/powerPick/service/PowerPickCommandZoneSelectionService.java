/*
 * Checks a zone selection map, from zone id to selected flag, against the number of zones the
 * installation has active. A zone counts only if it is selected and its id is no greater than that
 * number, so ids behave as 1-based. The public methods return the matching grip zones, their ids,
 * whether any zone matches, or whether every matching zone is configured.
 */
package com.albevan.vacuum.powerPick.service;

import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PowerPickCommandZoneSelectionService {

    public List<GripZoneModel> getSelectedAndActiveGripZones(PowerPickInstallationModel installationModel, Map<Integer, Boolean> zonesSelection) {
        return zonesSelection.entrySet().stream()
                .filter((entry) -> isSelectedAndActive(entry, installationModel.getNumberOfActiveZones()))
                .map((entry) -> installationModel.getGripZone(entry.getKey()))
                .collect(Collectors.toList());
    }

    public boolean isAtLeastOneZoneSelectedAndActive(final int numberOfActiveZones, Map<Integer, Boolean> zonesSelection) {
        final long count = zonesSelection.entrySet().stream()
                .filter((entry) -> isSelectedAndActive(entry, numberOfActiveZones))
                .count();

        return count >= 1;
    }

    /**
     * Ids of the selected zones within the active count, in the map's iteration order.
     */
    public List<Integer> getSelectedAndActiveGripZoneIds(final int numberOfActiveZones, Map<Integer, Boolean> zonesSelection) {
        return zonesSelection.entrySet().stream()
                .filter((entry) -> isSelectedAndActive(entry, numberOfActiveZones))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    /**
     * At least one zone is selected and active, and every such zone has its I/Os chosen in the
     * installation, so a script can switch them.
     */
    public boolean isPowerPickProperlySetToBeCommanded(PowerPickInstallationModel installationModel, Map<Integer, Boolean> zonesSelection) {
        List<GripZoneModel> gripZones = getSelectedAndActiveGripZones(installationModel, zonesSelection);
        // The explicit empty check is needed because allMatch on an empty stream returns true,
        // which would report an unselected gripper as ready.
        return !gripZones.isEmpty() && gripZones.stream().allMatch(GripZoneModel::isConfigured);
    }

    private boolean isSelectedAndActive(Map.Entry<Integer, Boolean> entry, int numberOfActiveZones) {
        // Example: with 1 active zone, {1=true, 2=true} keeps only zone 1, and {1=false, 2=true}
        // keeps none. A null flag would throw NullPointerException on unboxing.
        return entry.getKey() <= numberOfActiveZones && entry.getValue();
    }
}
