/*
 * Stores the PowerPick installation settings in the installation's key-value data model, namely
 * the gripper variant and the number of active grip zones, and answers questions derived from
 * them. Every getter reads the data model again and falls back to a default when a key was never
 * set. The default variant is the single-zone PowerPick and the default zone count is 2. Grip zone
 * models are not stored here; they are built on demand by the injected factory from a zone id.
 */
package com.albevan.vacuum.infra.robot.installation.powerPick;

import com.google.inject.Inject;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.model.GripZoneModelFactory;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.ArrayList;
import java.util.List;

public class UrPowerPickInstallationModel implements PowerPickInstallationModel {

    /**
     * Used only by areAllZonesActive; it equals the default count, so an installation that was
     * never set reports all zones active.
     */
    private static final int MAXIMUM_NUMBER_OF_ACTIVE_ZONES = 2;

    private static final String NUMBER_OF_ACTIVE_ZONE_KEY = "numberOfActiveZone";
    private static final String POWER_PICK_GRIPPER_MODEL_KEY = "powerPickGripperModel";

    private static final int DEFAULT_NUMBER_OF_ACTIVE_ZONE_VALUE = 2;
    /**
     * Stored by name and converted back with VacuumGripperModel.fromName on read.
     */
    private static final String DEFAULT_POWER_PICK_MODEL_NAME = VacuumGripperModel.POWERPICK.getName();

    private final DataModel _dataModel;
    private final GripZoneModelFactory _gripZoneModelFactory;

    @Inject
    public UrPowerPickInstallationModel(DataModel dataModel, GripZoneModelFactory gripZoneModelFactory) {
        _dataModel = dataModel;
        _gripZoneModelFactory = gripZoneModelFactory;
    }

    public void setPowerPickModel(VacuumGripperModel vacuumGripperModel) {
        // The check runs before the write, so a rejected model leaves the stored value unchanged.
        verifyIsPowerPickGripperModel(vacuumGripperModel);
        _dataModel.set(POWER_PICK_GRIPPER_MODEL_KEY, vacuumGripperModel.getName());
    }

    public VacuumGripperModel getPowerPickModel() {
        return VacuumGripperModel.fromName(_dataModel.get(POWER_PICK_GRIPPER_MODEL_KEY, DEFAULT_POWER_PICK_MODEL_NAME));
    }

    @Override
    public boolean isModelThatSupportsAutomaticPalletizerZones() {
        // Only the Multi variant allows automatic palletizer zones; useToolInputs below tests the
        // same condition.
        return getPowerPickModel().equals(VacuumGripperModel.POWERPICK_MULTI);
    }

    @Override
    public boolean areAllZonesActive() {
        return getNumberOfActiveZones() == MAXIMUM_NUMBER_OF_ACTIVE_ZONES;
    }

    public void setNumberOfActiveZones(int numberOfZones) {
        // The value is stored as given, with no range check.
        _dataModel.set(NUMBER_OF_ACTIVE_ZONE_KEY, numberOfZones);
    }

    @Override
    public int getNumberOfActiveZones() {
        return _dataModel.get(NUMBER_OF_ACTIVE_ZONE_KEY, DEFAULT_NUMBER_OF_ACTIVE_ZONE_VALUE);
    }

    @Override
    public List<GripZoneModel> getAllGripZones() {
        List<GripZoneModel> gripZoneModels = new ArrayList<>();
        // Zone ids start at 1, so a count of 2 yields zones 1 and 2, and a count of 0 yields an
        // empty list. The count is read from the data model again on every iteration.
        for (int id = 1; id <= getNumberOfActiveZones(); id++) {
            gripZoneModels.add(getGripZone(id));
        }
        return gripZoneModels;
    }

    @Override
    public GripZoneModel getGripZone(int zoneId) {
        return _gripZoneModelFactory.create(zoneId);
    }

    @Override
    public boolean useToolInputs() {
        return getPowerPickModel() == VacuumGripperModel.POWERPICK_MULTI;
    }

    private void verifyIsPowerPickGripperModel(VacuumGripperModel vacuumGripperModel) {
        // Allows only the two PowerPick variants; any other gripper model throws before anything
        // is stored.
        if (vacuumGripperModel != VacuumGripperModel.POWERPICK && vacuumGripperModel != VacuumGripperModel.POWERPICK_MULTI) {
            throw new RuntimeException("Only PowerPick gripper models are allowed to be saved here.");
        }
    }
}
