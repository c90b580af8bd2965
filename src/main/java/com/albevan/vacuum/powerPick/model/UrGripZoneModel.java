/*
 * Stores one grip zone's blowoff output, vacuum output and vacuum level input names in a
 * DataModel, suffixing every key with the zone id so several zones can share one DataModel. The
 * getters read through to the DataModel on each call, and the configuration checks test whether
 * those keys have been set.
 */
package com.albevan.vacuum.powerPick.model;

import com.google.common.base.Objects;
import com.ur.urcap.api.domain.data.DataModel;

public class UrGripZoneModel implements GripZoneModel {

    private static final String POWER_PICK_BLOW_OFF_OUTPUT_NAME_KEY = "powerPickBlowOffDigitalOutputName";
    private static final String POWER_PICK_VACUUM_OUTPUT_NAME_KEY = "powerPickVacuumDigitalOutputName";
    private static final String POWER_PICK_VACUUM_LEVEL_INPUT_NAME_KEY = "powerPickVacuumLevelInputName";
    /**
     * Returned by the getters when a key has never been set.
     */
    private static final String DEFAULT_OUTPUT_NAME_VALUE = "";
    private static final String DEFAULT_INPUT_NAME_VALUE = "";
    /**
     * The same "None" marker that the script factory treats as an unused IO.
     */
    private static final String NOT_USED_INPUT_NAME_VALUE = "None";

    private final int _id;
    private final DataModel _dataModel;

    public UrGripZoneModel(int id, DataModel dataModel) {
        _id = id;
        _dataModel = dataModel;
    }

    @Override
    public int getId() {
        return _id;
    }

    public void setBlowoffDigitalOutput(String blowoffOutputDefaultName) {
        _dataModel.set(createKey(POWER_PICK_BLOW_OFF_OUTPUT_NAME_KEY), blowoffOutputDefaultName);
    }

    @Override
    public String getBlowoffDigitalOutput() {
        return _dataModel.get(createKey(POWER_PICK_BLOW_OFF_OUTPUT_NAME_KEY), DEFAULT_OUTPUT_NAME_VALUE);
    }

    public void setVacuumDigitalOutput(String vacuumOutputDefaultName) {
        _dataModel.set(createKey(POWER_PICK_VACUUM_OUTPUT_NAME_KEY), vacuumOutputDefaultName);
    }

    @Override
    public String getVacuumDigitalOutput() {
        return _dataModel.get(createKey(POWER_PICK_VACUUM_OUTPUT_NAME_KEY), DEFAULT_OUTPUT_NAME_VALUE);
    }

    @Override
    public void setVacuumLevelAnalogInput(String vacuumLevelInputDefaultName) {
        _dataModel.set(createKey(POWER_PICK_VACUUM_LEVEL_INPUT_NAME_KEY), vacuumLevelInputDefaultName);
    }

    @Override
    public String getVacuumLevelAnalogInput() {
        return _dataModel.get(createKey(POWER_PICK_VACUUM_LEVEL_INPUT_NAME_KEY), DEFAULT_INPUT_NAME_VALUE);
    }

    /**
     * True only after all three names have been set for this zone, whatever their values, "None"
     * included.
     */
    public boolean isConfigured() {
        return _dataModel.isSet(createKey(POWER_PICK_BLOW_OFF_OUTPUT_NAME_KEY))
                && _dataModel.isSet(createKey(POWER_PICK_VACUUM_OUTPUT_NAME_KEY))
                && _dataModel.isSet(createKey(POWER_PICK_VACUUM_LEVEL_INPUT_NAME_KEY));
    }

    /**
     * Requires the input key to be set and its value to differ from "None", so a default read from
     * an unset key does not count.
     */
    public boolean isVacuumInputConfiguredAndUsed() {
        return _dataModel.isSet(createKey(POWER_PICK_VACUUM_LEVEL_INPUT_NAME_KEY)) && !getVacuumLevelAnalogInput().equals(NOT_USED_INPUT_NAME_VALUE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UrGripZoneModel that = (UrGripZoneModel) o;

        // Compares both the id and the DataModel, so two instances for the same zone over the same
        // data are equal.
        return _id == that._id && Objects.equal(_dataModel, that._dataModel);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_id, _dataModel);
    }

    /**
     * Appends the zone id to the base key; e.g. zone 2's vacuum output is stored under
     * "powerPickVacuumDigitalOutputName2".
     */
    private String createKey(String originalKey) {
        return originalKey + _id;
    }
}
