package com.albevan.vacuum.powerPick.gui;

import com.google.common.base.Objects;
import com.albevan.vacuum.model.command.VacuumCommandAction;

import java.util.Map;

/**
 * Value snapshot used to fill the program view on activation. The zones map is stored as passed,
 * so later changes by the caller show through.
 */
public class PowerPickProgramViewInitializationDto {
    private final Map<Integer, Boolean> _zonesSelection;
    private final int _numberOfActiveZones;
    private final VacuumCommandAction _vacuumCommandAction;
    private final int _targetVacuum;
    private final int _minimumVacuum;
    /**
     * Milliseconds, as built by the factory from getVacuumTimeoutMilliseconds.
     */
    private final int _vacuumTimeout;
    private final boolean _mustWaitForTargetVacuumReached;
    private final boolean _mustStopBelowMinimumVacuum;

    private final boolean _mustWaitForReleaseToComplete;
    /**
     * Percent, taken from the model's release vacuum threshold.
     */
    private final int _releaseTresholdPercent;
    private final boolean _blowoffEnabled;
    /**
     * Already converted to milliseconds by the factory.
     */
    private final int _blowoffDurationMilliseconds;

    /**
     * Several int and boolean parameters sit next to each other, so swapping two of them, for
     * example targetVacuum and minimumVacuum, still compiles. Keep the argument order aligned with
     * the factory.
     */
    public PowerPickProgramViewInitializationDto(Map<Integer, Boolean> zonesSelection,
                                                 int numberOfActiveZones,
                                                 VacuumCommandAction vacuumCommandAction,
                                                 int targetVacuum,
                                                 int minimumVacuum,
                                                 int vacuumTimeout,
                                                 boolean mustWaitForTargetVacuumReached,
                                                 boolean mustStopBelowMinimumVacuum,
                                                 boolean mustWaitForReleaseToComplete,
                                                 int releaseTresholdPercent,
                                                 boolean blowoffEnabled,
                                                 int blowoffDurationMilliseconds) {
        _zonesSelection = zonesSelection;
        _numberOfActiveZones = numberOfActiveZones;
        _vacuumCommandAction = vacuumCommandAction;
        _targetVacuum = targetVacuum;
        _minimumVacuum = minimumVacuum;
        _vacuumTimeout = vacuumTimeout;
        _mustWaitForTargetVacuumReached = mustWaitForTargetVacuumReached;
        _mustStopBelowMinimumVacuum = mustStopBelowMinimumVacuum;
        _mustWaitForReleaseToComplete = mustWaitForReleaseToComplete;
        _releaseTresholdPercent = releaseTresholdPercent;
        _blowoffEnabled = blowoffEnabled;
        _blowoffDurationMilliseconds = blowoffDurationMilliseconds;
    }

    public Map<Integer, Boolean> getZonesSelection() {
        return _zonesSelection;
    }

    public int getNumberOfActiveZones() {
        return _numberOfActiveZones;
    }

    public VacuumCommandAction getVacuumCommandAction() {
        return _vacuumCommandAction;
    }

    public int getTargetVacuum() {
        return _targetVacuum;
    }

    public int getMinimumVacuum() {
        return _minimumVacuum;
    }

    public int getVacuumTimeout() {
        return _vacuumTimeout;
    }

    public boolean mustWaitForTargetVacuumReached() {
        return _mustWaitForTargetVacuumReached;
    }

    public boolean mustStopBelowMinimumVacuum() {
        return _mustStopBelowMinimumVacuum;
    }

    public boolean isMustWaitForReleaseToComplete() {
        return _mustWaitForReleaseToComplete;
    }

    public int getReleaseTresholdPercent() {
        return _releaseTresholdPercent;
    }

    public boolean isBlowoffEnabled() {
        return _blowoffEnabled;
    }

    public int getBlowoffDurationMilliseconds() {
        return _blowoffDurationMilliseconds;
    }


    /**
     * Equality covers all twelve fields. The map is compared null-safely through Guava
     * Objects.equal, and the enum is compared by identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance is never equal to an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;

        PowerPickProgramViewInitializationDto that = (PowerPickProgramViewInitializationDto) o;

        return getNumberOfActiveZones() == that.getNumberOfActiveZones()
                && getTargetVacuum() == that.getTargetVacuum()
                && getMinimumVacuum() == that.getMinimumVacuum()
                && getVacuumTimeout() == that.getVacuumTimeout()
                && mustWaitForTargetVacuumReached() == that.mustWaitForTargetVacuumReached()
                && mustStopBelowMinimumVacuum() == that.mustStopBelowMinimumVacuum()
                && Objects.equal(getZonesSelection(), that.getZonesSelection())
                && getVacuumCommandAction() == that.getVacuumCommandAction()
                && isMustWaitForReleaseToComplete() == that.isMustWaitForReleaseToComplete()
                && getReleaseTresholdPercent() == that.getReleaseTresholdPercent()
                && isBlowoffEnabled() == that.isBlowoffEnabled()
                && getBlowoffDurationMilliseconds() == that.getBlowoffDurationMilliseconds();
    }

    /**
     * Uses the same twelve fields as equals. A field added to one must be added to the other, or
     * equal snapshots could hash differently.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getZonesSelection(), getNumberOfActiveZones(), getVacuumCommandAction(),
                getTargetVacuum(), getMinimumVacuum(), getVacuumTimeout(), mustWaitForTargetVacuumReached(),
                mustStopBelowMinimumVacuum(), isMustWaitForReleaseToComplete(), getReleaseTresholdPercent(),
                isBlowoffEnabled(), getBlowoffDurationMilliseconds());
    }
}
