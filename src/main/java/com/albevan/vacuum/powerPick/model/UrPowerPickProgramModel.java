/*
 * Stores the settings of a vacuum pick program node in the URCap data model and reads them back,
 * with a default for any key that was never written. Each setter wraps its single data model write
 * in an undo/redo recording, and each getter reads the same key with a constant default, except
 * target vacuum, whose default comes from an injected provider. Durations are kept as whole
 * milliseconds and rebuilt as time quantities in milliseconds. Grip zones are stored under one key
 * per zone id, built from a shared prefix.
 */
package com.albevan.vacuum.powerPick.model;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class UrPowerPickProgramModel implements PowerPickProgramModel {

    /**
     * Prefix for the per-zone keys; createZoneUsedKey appends the zone id, so zone 1 is stored
     * under "gripZoneUsed1".
     */
    private static final String GRIP_ZONE_USED_KEY = "gripZoneUsed";

    private static final String VACUUM_ACTION_KEY = "vacuumAction";
    private static final String TARGET_VACUUM_KEY = "targetVacuum";
    private static final String FIXED_WAIT_DURATION_KEY = "fixedWaitDuration";
    private static final String MINIMUM_VACUUM_KEY = "minimumVacuum";
    private static final String MINIMUM_DURATION_KEY = "minimumDuration";
    private static final String VACUUM_TIMEOUT_KEY = "vacuumTimeout";
    private static final String MUST_WAIT_FOR_VACUUM_KEY = "mustWaitForVacuum";
    private static final String MUST_STOP_BELOW_MINIMUM_VACUUM_KEY = "mustStopProgramIfBelowMinimumVacuum";
    private static final String RELEASE_VACUUM_THRESHOLD_KEY = "releaseVacuumThreshold";
    private static final String ENABLE_BLOWOFF_KEY = "enableBlowoff";
    private static final String BLOWOFF_DURATION_KEY = "blowoffDuration";

    private static final String AUTOMATIC_PALLETIZER_ZONES_SELECTED_KEY = "automaticPalletizerZones";

    /**
     * The fixed set of zone ids that the zone loops in this class walk, in this order.
     */
    private static final int[] ALL_GRIP_ZONE_IDS = new int[]{1, 2};

    /**
     * Because this default is true, a zone that was never set reads as used. It is also the value
     * setAllGripZonesUsed writes.
     */
    private static final boolean DEFAULT_GRIP_ZONE_USED_VALUE = true;
    private static final int DEFAULT_VACUUM_ACTION_VALUE = VacuumCommandAction.GRIP.getValue();
    /**
     * Duration defaults are in milliseconds, matching the unit the setters store and the getters
     * rebuild.
     */
    private static final int DEFAULT_FIXED_WAIT_DURATION_MILLISECONDS = 100;
    private static final int DEFAULT_MINIMUM_VACUUM_VALUE = 40;
    private static final int DEFAULT_MINIMUM_DURATION_VALUE = 0;
    private static final int DEFAULT_VACUUM_TIMEOUT_VALUE = 5000;
    private static final boolean DEFAULT_MUST_WAIT_FOR_TARGET_VACUUM_REACHED_VALUE = true;
    private static final boolean DEFAULT_MUST_STOP_BELOW_MINIMUM_VACUUM_VALUE = false;
    private static final int DEFAULT_RELEASE_VACUUM_THRESHOLD_VALUE = 10;
    private static final boolean DEFAULT_ENABLE_BLOWOFF_VALUE = true;
    private static final int DEFAULT_BLOWOFF_DURATION_MILLISECONDS = 1000;

    private static final boolean DEFAULT_AUTOMATIC_PALLETIZER_ZONES_USED = false;

    /**
     * Backing store for every setting. Each key read here must be written with the same value type
     * the getter asks for: int, boolean, or int milliseconds.
     */
    private final DataModel _dataModel;
    /**
     * Records each data model write so the user can undo and redo it.
     */
    private final UndoRedoManager _undoRedoManager;
    /**
     * Supplies only the target vacuum default. All other defaults are the constants above.
     */
    private final PowerPickProgramModelDefaultValueProvider _defaultValueProvider;

    @Inject
    public UrPowerPickProgramModel(final DataModel dataModel,
                                   final UndoRedoManager undoRedoManager,
                                   final PowerPickProgramModelDefaultValueProvider defaultValueProvider) {
        _dataModel = dataModel;
        _undoRedoManager = undoRedoManager;
        _defaultValueProvider = defaultValueProvider;
    }

    public void setGripZoneUsed(final int zoneId, final boolean isUsed) {
        // The key is built from the id, so any int is accepted. Only ids 1 and 2 are ever read
        // back by getZonesSelection and hasAtLeastOneZoneSelected.
        _undoRedoManager.recordChanges(() -> _dataModel.set(createZoneUsedKey(zoneId), isUsed));
    }

    /**
     * Writes each zone through setGripZoneUsed, so each zone gets its own recordChanges call
     * rather than one shared recording.
     */
    public void setAllGripZonesUsed() {
        for (int zoneId : ALL_GRIP_ZONE_IDS) {
            setGripZoneUsed(zoneId, DEFAULT_GRIP_ZONE_USED_VALUE);
        }
    }

    @Override
    public Map<Integer, Boolean> getZonesSelection() {
        // A new map is built on each call, keyed 1 and 2. Changing it does not change the stored
        // settings.
        final Map<Integer, Boolean> zonesSelection = new HashMap<>();
        for (Integer id : ALL_GRIP_ZONE_IDS) {
            zonesSelection.put(id, isGripZoneUsed(id));
        }
        return zonesSelection;
    }

    /**
     * Returns on the first used zone. With the true default, it returns false only when both zones
     * 1 and 2 were explicitly set to false.
     */
    public boolean hasAtLeastOneZoneSelected() {
        for (Integer id : ALL_GRIP_ZONE_IDS) {
            if (isGripZoneUsed(id)) {
                return true;
            }
        }
        return false;
    }

    public void setVacuumAction(final VacuumCommandAction action) {
        // Stores the enum's int code, not the enum itself. getVacuumAction turns it back with
        // valueOf.
        _undoRedoManager.recordChanges(() -> _dataModel.set(VACUUM_ACTION_KEY, action.getValue()));
    }

    public VacuumCommandAction getVacuumAction() {
        // When unset, this falls back to GRIP's code, so an unset action reads as GRIP.
        final int actionValue = _dataModel.get(VACUUM_ACTION_KEY, DEFAULT_VACUUM_ACTION_VALUE);
        return VacuumCommandAction.valueOf(actionValue);
    }

    public void setTargetVacuum(final int targetVacuum) {
        _undoRedoManager.recordChanges(() -> _dataModel.set(TARGET_VACUUM_KEY, targetVacuum));
    }

    @Override
    public int getTargetVacuum() {
        // The provider is asked on every read of an unset key, so its current answer is what
        // callers see until a value is stored.
        return _dataModel.get(TARGET_VACUUM_KEY, _defaultValueProvider.getDefaultTargetVacuumValue());
    }

    public void setFixedWaitDuration(final Quantity<Time> fixedWaitDuration) {
        // The quantity is read in milliseconds and cut to an int through intValue, so only whole
        // milliseconds are stored.
        _undoRedoManager.recordChanges(() ->
                _dataModel.set(FIXED_WAIT_DURATION_KEY, fixedWaitDuration.getValue(Units.MILLISECONDS).intValue()));
    }

    @Override
    public Quantity<Time> getFixedWaitDuration() {
        final int fixedWaitDuration = _dataModel.get(FIXED_WAIT_DURATION_KEY, DEFAULT_FIXED_WAIT_DURATION_MILLISECONDS);
        // Always rebuilt in milliseconds, whatever unit was passed to the setter. With the
        // default, this is 100 ms.
        return new Quantity<>(fixedWaitDuration, Units.MILLISECONDS);
    }

    public void setMinimumVacuum(final int minimumVacuum) {
        _undoRedoManager.recordChanges(() -> _dataModel.set(MINIMUM_VACUUM_KEY, minimumVacuum));
    }

    @Override
    public int getMinimumVacuum() {
        // The default minimum vacuum is 40, in the same units as the target vacuum.
        return _dataModel.get(MINIMUM_VACUUM_KEY, DEFAULT_MINIMUM_VACUUM_VALUE);
    }

    public void setMinimumDuration(final Quantity<Time> minimumDuration) {
        _undoRedoManager.recordChanges(() ->
                _dataModel.set(MINIMUM_DURATION_KEY, minimumDuration.getValue(Units.MILLISECONDS).intValue()));
    }

    @Override
    public Quantity<Time> getMinimumDuration() {
        final int minimumDuration = _dataModel.get(MINIMUM_DURATION_KEY, DEFAULT_MINIMUM_DURATION_VALUE);
        return new Quantity<>(minimumDuration, Units.MILLISECONDS);
    }

    public void setVacuumTimeout(final Quantity<Time> vacuumTimeout) {
        _undoRedoManager.recordChanges(() ->
                _dataModel.set(VACUUM_TIMEOUT_KEY, vacuumTimeout.getValue(Units.MILLISECONDS).intValue()));
    }

    @Override
    public Quantity<Time> getVacuumTimeout() {
        // The default timeout is 5000 ms.
        final int vacuumTimeout = _dataModel.get(VACUUM_TIMEOUT_KEY, DEFAULT_VACUUM_TIMEOUT_VALUE);
        return new Quantity<>(vacuumTimeout, Units.MILLISECONDS);
    }

    public void setMustWaitForVacuum(final boolean shouldWait) {
        _undoRedoManager.recordChanges(() -> _dataModel.set(MUST_WAIT_FOR_VACUUM_KEY, shouldWait));
    }

    @Override
    public boolean mustWaitForVacuum() {
        return _dataModel.get(MUST_WAIT_FOR_VACUUM_KEY, DEFAULT_MUST_WAIT_FOR_TARGET_VACUUM_REACHED_VALUE);
    }

    public void setMustStopProgramIfBelowMinimumVacuum(final boolean mustStopBelowMinimum) {
        _undoRedoManager.recordChanges(() ->
                _dataModel.set(MUST_STOP_BELOW_MINIMUM_VACUUM_KEY, mustStopBelowMinimum));
    }

    @Override
    public boolean mustStopProgramIfBelowMinimumVacuum() {
        return _dataModel.get(MUST_STOP_BELOW_MINIMUM_VACUUM_KEY, DEFAULT_MUST_STOP_BELOW_MINIMUM_VACUUM_VALUE);
    }

    public void setReleaseVacuumThreshold(final int releaseVacuumThreshold) {
        _undoRedoManager.recordChanges(() ->
                _dataModel.set(RELEASE_VACUUM_THRESHOLD_KEY, releaseVacuumThreshold));
    }

    @Override
    public int getReleaseVacuumThreshold() {
        return _dataModel.get(RELEASE_VACUUM_THRESHOLD_KEY, DEFAULT_RELEASE_VACUUM_THRESHOLD_VALUE);
    }

    public void enableBlowoff(final boolean enable) {
        _undoRedoManager.recordChanges(() -> _dataModel.set(ENABLE_BLOWOFF_KEY, enable));
    }

    @Override
    public boolean isBlowoffEnabled() {
        return _dataModel.get(ENABLE_BLOWOFF_KEY, DEFAULT_ENABLE_BLOWOFF_VALUE);
    }

    public void setBlowoffDuration(final Quantity<Time> blowoffDuration) {
        _undoRedoManager.recordChanges(() ->
                _dataModel.set(BLOWOFF_DURATION_KEY, blowoffDuration.getValue(Units.MILLISECONDS).intValue()));
    }

    @Override
    public Quantity<Time> getBlowoffDuration() {
        final int blowoffDuration = _dataModel.get(BLOWOFF_DURATION_KEY, DEFAULT_BLOWOFF_DURATION_MILLISECONDS);
        return new Quantity<>(blowoffDuration, Units.MILLISECONDS);
    }

    public void setAutomaticPalletizerZonesSelected(final boolean selected) {
        _undoRedoManager.recordChanges(() -> _dataModel.set(AUTOMATIC_PALLETIZER_ZONES_SELECTED_KEY, selected));
    }

    @Override
    public boolean isAutomaticPalletizerZonesUsed(boolean modelSupportsAutomaticPalletizerZones) {
        // Both conditions must hold. A stored selection of true is kept but reported as false
        // while the caller says the model lacks support.
        return modelSupportsAutomaticPalletizerZones && isAutomaticPalletizerZonesSelected();
    }

    private boolean isAutomaticPalletizerZonesSelected() {
        return _dataModel.get(AUTOMATIC_PALLETIZER_ZONES_SELECTED_KEY, DEFAULT_AUTOMATIC_PALLETIZER_ZONES_USED);
    }

    /**
     * The Integer is unboxed when passed to createZoneUsedKey(int), so a null id would throw.
     */
    private boolean isGripZoneUsed(Integer id) {
        return _dataModel.get(createZoneUsedKey(id), DEFAULT_GRIP_ZONE_USED_VALUE);
    }

    private String createZoneUsedKey(int zoneId) {
        return GRIP_ZONE_USED_KEY + zoneId;
    }

}
