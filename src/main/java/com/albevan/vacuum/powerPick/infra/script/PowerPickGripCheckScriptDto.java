/*
 * Holds the three values a grip check needs: whether to stop the program when vacuum drops below
 * the minimum, the zone ids to watch, and the minimum vacuum level. Instances compare by value, so
 * two built from the same inputs are equal and hash alike.
 */
package com.albevan.vacuum.powerPick.infra.script;

import com.google.common.base.Objects;

import java.util.List;

public class PowerPickGripCheckScriptDto {
    private final boolean _mustStopProgramIfBelowMinimumVacuum;
    private final List<Integer> _activeZoneIds;
    private final int _minimumVacuum;

    public PowerPickGripCheckScriptDto(boolean mustStopProgramIfBelowMinimumVacuum, List<Integer> activeZoneIds, int minimumVacuum) {
        _mustStopProgramIfBelowMinimumVacuum = mustStopProgramIfBelowMinimumVacuum;
        // The list is stored as passed, not copied. Later changes by the caller show through
        // getActiveZoneIds and alter equals and hashCode.
        _activeZoneIds = activeZoneIds;
        _minimumVacuum = minimumVacuum;
    }

    public boolean mustStopProgramIfBelowMinimumVacuum() {
        return _mustStopProgramIfBelowMinimumVacuum;
    }

    public List<Integer> getActiveZoneIds() {
        return _activeZoneIds;
    }

    public int getMinimumVacuum() {
        return _minimumVacuum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals this class, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;
        PowerPickGripCheckScriptDto that = (PowerPickGripCheckScriptDto) o;
        // The list compares element by element in order, so zone ids [1, 2] and [2, 1] are not
        // equal.
        return _mustStopProgramIfBelowMinimumVacuum == that._mustStopProgramIfBelowMinimumVacuum && getMinimumVacuum() == that.getMinimumVacuum() && Objects.equal(getActiveZoneIds(), that.getActiveZoneIds());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_mustStopProgramIfBelowMinimumVacuum, getActiveZoneIds(), getMinimumVacuum());
    }
}
