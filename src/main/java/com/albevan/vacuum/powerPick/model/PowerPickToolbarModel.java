/*
 * Holds the toolbar's current gripper settings in memory: target and minimum vacuum, timeout,
 * blowoff on or off, and a used flag for each zone. Every value starts from the constants below
 * and changes only through the setters, which apply no range checks. The constructor marks zones 1
 * and 2 as used.
 */
package com.albevan.vacuum.powerPick.model;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.measurement.unit.Units;

import java.util.HashMap;
import java.util.Map;

public class PowerPickToolbarModel {

    private static final int INITIAL_TARGET_VACUUM_PERCENT = 60;
    private static final int INITIAL_MINIMUM_VACUUM_PERCENT = 40;
    /**
     * 5000 ms, kept as a Quantity with its unit, so readers must convert it to the unit they need.
     */
    private static final Quantity<Time> INITIAL_TIMEOUT_MILLISECOND = new Quantity<>(5000d, Units.MILLISECONDS);
    private static final boolean INITIAL_IS_BLOWOFF_ACTIVATED = true;

    /**
     * These are the ids the constructor seeds into the zone map. Any other id has no entry until
     * setIsZoneUsed adds one.
     */
    private static final int[] ALL_GRIP_ZONE_IDS = {1, 2};
    private static final boolean INITIAL_IS_ZONE_USED = true;

    private int _targetVacuum = INITIAL_TARGET_VACUUM_PERCENT;
    private int _minimumVacuum = INITIAL_MINIMUM_VACUUM_PERCENT;
    private Quantity<Time> _timeout = INITIAL_TIMEOUT_MILLISECOND;
    private boolean _isBlowoffEnabled = INITIAL_IS_BLOWOFF_ACTIVATED;
    private Map<Integer, Boolean> _zonesUsed = new HashMap<>();

    public PowerPickToolbarModel() {
        for (int zoneId : ALL_GRIP_ZONE_IDS) {
            _zonesUsed.put(zoneId, INITIAL_IS_ZONE_USED);
        }
    }

    public int getTargetVacuum() {
        return _targetVacuum;
    }
    public void setTargetVacuum(int targetVacuum) {
        _targetVacuum = targetVacuum;
    }

    public int getMinimumVacuum() {
        return _minimumVacuum;
    }
    public void setMinimumVacuum(int minimumVacuum) {
        _minimumVacuum = minimumVacuum;
    }

    public Quantity<Time> getTimeout() {
        return _timeout;
    }
    public void setTimeout(Quantity<Time> timeout) {
        _timeout = timeout;
    }

    public boolean isBlowoffEnabled() {
        return _isBlowoffEnabled;
    }
    public void enableBlowoff(boolean isBlowoffEnabled) {
        _isBlowoffEnabled = isBlowoffEnabled;
    }

    public boolean isZoneUsed(int id) {
        // Unboxes the map value, so an id with no entry throws NullPointerException. With the
        // seeded map, that is any id except 1 or 2.
        return _zonesUsed.get(id);
    }
    public void setIsZoneUsed(int id, boolean isUsed) {
        _zonesUsed.put(id, isUsed);
    }
    public Map<Integer, Boolean> getZonesSelection() {
        // Returns the live map rather than a copy, so changes made through it are also seen by
        // isZoneUsed.
        return _zonesUsed;
    }
}
