package com.albevan.vacuum.infra.robot;

import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.List;

public interface PowerPickInstallationModel {

    /**
     * The program view reads this count when it initializes.
     */
    int getNumberOfActiveZones();

    void setNumberOfActiveZones(int numberOfActiveZones);

    List<GripZoneModel> getAllGripZones();

    GripZoneModel getGripZone(int zoneId);
}
