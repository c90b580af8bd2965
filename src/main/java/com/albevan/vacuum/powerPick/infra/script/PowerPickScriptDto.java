/*
 * Carries the fourteen settings a PowerPick script is generated from: the action name, output and
 * input id lists, timeout and blowoff duration, vacuum levels and behaviour flags. Each field is
 * set once in the constructor and read back through a getter. Equality compares all fields, the
 * doubles within a small tolerance, and hashing uses the remaining fields.
 */
package com.albevan.vacuum.powerPick.infra.script;

import com.google.common.base.Objects;

import java.util.List;

/**
 * Immutable set of values handed to the script layer. Lists are stored as given. The timeout and
 * blowoff duration are in seconds, and vacuum levels are integers.
 */
public class PowerPickScriptDto {
    /**
     * Both double fields are compared within this tolerance. For example, timeouts of 1.5 and
     * 1.50004 count as equal.
     */
    private static final double DOUBLE_EPSILON = 0.0001;
    /**
     * The action is held as text rather than an enum, so any string, or null, can be stored.
     */
    private final String _vacuumAction;
    private final List<Integer> _blowoffOutputs;
    private final List<Integer> _vacuumOutputs;
    /**
     * When built by the script DTO factory, each analog input number here is 0 or 1.
     */
    private final List<Integer> _vacuumLevelInputs;
    /**
     * The timeout is in seconds. 1.0 and 1.0002 differ by 0.0002, which is above DOUBLE_EPSILON,
     * so two DTOs with those timeouts compare unequal.
     */
    private final double _vacuumTimeout;
    /**
     * The target level is an int and is compared exactly, unlike the two double fields.
     */
    private final int _targetVacuum;
    private final int _minimumVacuum;
    private final boolean _mustWaitUntilTargetVacuumIsReached;
    private final boolean _mustStopProgramIfBelowMinimumVacuum;
    private final List<Integer> _vacuumLevelMonitorZoneIds;
    private final boolean _waitForReleaseToComplete;
    private final int _releaseVacuumTreshold;
    private final boolean _blowoffEnabled;
    private final double _blowoffDurationSeconds;

    /**
     * Performs no checks: a null action or list, negative levels or a zero timeout are stored as
     * given. equals and hashCode accept the nulls through Guava's null-safe helpers.
     */
    public PowerPickScriptDto(String vacuumAction,
                              List<Integer> blowoffOutputs,
                              List<Integer> vacuumOutputs,
                              List<Integer> vacuumLevelInputs,
                              double vacuumTimeout,
                              int targetVacuum,
                              int minimumVacuum,
                              boolean mustWaitUntilTargetVacuumIsReached,
                              boolean mustStopProgramIfBelowMinimumVacuum,
                              List<Integer> vacuumLevelMonitorZoneIds,
                              boolean waitForReleaseToComplete,
                              int releaseVacuumTreshold,
                              boolean blowoffEnabled,
                              double blowoffDurationSeconds) {
        _vacuumAction = vacuumAction;
        _blowoffOutputs = blowoffOutputs;
        _vacuumOutputs = vacuumOutputs;
        _vacuumLevelInputs = vacuumLevelInputs;
        _vacuumTimeout = vacuumTimeout;
        _targetVacuum = targetVacuum;
        _minimumVacuum = minimumVacuum;
        _mustWaitUntilTargetVacuumIsReached = mustWaitUntilTargetVacuumIsReached;
        _mustStopProgramIfBelowMinimumVacuum = mustStopProgramIfBelowMinimumVacuum;
        _vacuumLevelMonitorZoneIds = vacuumLevelMonitorZoneIds;
        _waitForReleaseToComplete = waitForReleaseToComplete;
        _releaseVacuumTreshold = releaseVacuumTreshold;
        _blowoffEnabled = blowoffEnabled;
        _blowoffDurationSeconds = blowoffDurationSeconds;
    }

    public String getVacuumAction() {
        return _vacuumAction;
    }

    /**
     * Returns the stored reference itself, not a copy. The other list getters do the same, so
     * changes made through any of them show up in this DTO and in its equality.
     */
    public List<Integer> getBlowoffOutputs() {
        return _blowoffOutputs;
    }

    public List<Integer> getVacuumOutputs() {
        return _vacuumOutputs;
    }

    public List<Integer> getVacuumLevelInputs() {
        return _vacuumLevelInputs;
    }

    public double getVacuumTimeout() {
        return _vacuumTimeout;
    }

    public int getTargetVacuum() {
        return _targetVacuum;
    }

    public int getMinimumVacuum() {
        return _minimumVacuum;
    }

    public boolean mustWaitUntilTargetVacuumIsReached() {
        return _mustWaitUntilTargetVacuumIsReached;
    }

    public boolean mustStopProgramIfBelowMinimumVacuum() {
        return _mustStopProgramIfBelowMinimumVacuum;
    }

    public List<Integer> getVacuumLevelMonitorZoneIds() {
        return _vacuumLevelMonitorZoneIds;
    }

    public boolean isWaitForReleaseToComplete() {
        return _waitForReleaseToComplete;
    }

    public int getReleaseVacuumTreshold() {
        return _releaseVacuumTreshold;
    }

    public boolean isBlowoffEnabled() {
        return _blowoffEnabled;
    }

    public double getBlowoffDurationSeconds() {
        return _blowoffDurationSeconds;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-cut that skips the field-by-field comparison.
        if (this == other) {
            return true;
        }
        // Because of the getClass comparison, an instance of a subclass is never equal to a plain
        // instance.
        if(other == null || getClass() != other.getClass()) {
            return false;
        }
        // This cast cannot fail, since the class check above has passed.
        PowerPickScriptDto that = (PowerPickScriptDto) other;
        // Every field takes part. Doubles use the tolerance, ints and booleans use ==, and the
        // action and lists use null-tolerant Objects.equal.
        return Math.abs(that.getVacuumTimeout() - this.getVacuumTimeout()) < DOUBLE_EPSILON &&
                this.getTargetVacuum() == that.getTargetVacuum() &&
                this.getMinimumVacuum() == that.getMinimumVacuum() &&
                this._mustWaitUntilTargetVacuumIsReached == that._mustWaitUntilTargetVacuumIsReached &&
                this._mustStopProgramIfBelowMinimumVacuum == that._mustStopProgramIfBelowMinimumVacuum &&
                Objects.equal(this.getVacuumAction(), that.getVacuumAction()) &&
                Objects.equal(this.getBlowoffOutputs(), that.getBlowoffOutputs()) &&
                Objects.equal(this.getVacuumOutputs(), that.getVacuumOutputs()) &&
                Objects.equal(this.getVacuumLevelInputs(), that.getVacuumLevelInputs()) &&
                Objects.equal(this.getVacuumLevelMonitorZoneIds(), that.getVacuumLevelMonitorZoneIds()) &&
                this.isWaitForReleaseToComplete() == that.isWaitForReleaseToComplete() &&
                this.getReleaseVacuumTreshold() == that.getReleaseVacuumTreshold() &&
                this.isBlowoffEnabled() == that.isBlowoffEnabled() &&
                Math.abs(that.getBlowoffDurationSeconds() - this.getBlowoffDurationSeconds()) < DOUBLE_EPSILON;
    }

    /**
     * DTOs that differ only in timeout or blowoff duration therefore share a hash code yet compare
     * unequal, which the equals and hashCode contract allows.
     */
    @Override
    public int hashCode() {
        // Guava's Objects.hashCode accepts null for the action and the lists. The two doubles are
        // left out, since equals compares them within a tolerance.
        return Objects.hashCode(getVacuumAction(),
                getBlowoffOutputs(),
                getVacuumOutputs(),
                getVacuumLevelInputs(),
                getTargetVacuum(),
                getMinimumVacuum(),
                _mustWaitUntilTargetVacuumIsReached,
                _mustStopProgramIfBelowMinimumVacuum,
                getVacuumLevelMonitorZoneIds(),
                mustWaitUntilTargetVacuumIsReached(),
                isWaitForReleaseToComplete(),
                getTargetVacuum(),
                getReleaseVacuumTreshold(),
                isBlowoffEnabled());
    }
}
