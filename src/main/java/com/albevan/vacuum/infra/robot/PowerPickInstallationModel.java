package com.albevan.vacuum.infra.robot;

import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;

import java.util.List;

public interface PowerPickInstallationModel {

    /**
     * The program view reads this count when it initializes.
     */
    int getNumberOfActiveZones();

    void setNumberOfActiveZones(int numberOfActiveZones);

    List<GripZoneModel> getAllGripZones();

    GripZoneModel getGripZone(int zoneId);

    /**
     * POWERPICK or POWERPICK_MULTI, the one chosen on the dashboard.
     */
    void setPowerPickModel(VacuumGripperModel vacuumGripperModel);

    VacuumGripperModel getPowerPickModel();

    boolean isModelThatSupportsAutomaticPalletizerZones();

    boolean areAllZonesActive();

    /**
     * True when the zones' vacuum levels come from the tool's analog inputs.
     */
    boolean useToolInputs();
}
