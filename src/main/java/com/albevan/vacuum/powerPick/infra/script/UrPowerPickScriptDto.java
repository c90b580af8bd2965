/*
 * Carries every setting the PowerPick script needs for one vacuum action: the action string,
 * output and input channel lists, durations, vacuum thresholds, monitored zones, and blow-off and
 * release options. Values are set once through the constructor and afterwards only read through
 * getters. equals and hashCode cover all eighteen fields, so two DTOs with the same settings count
 * as the same.
 */
package com.albevan.vacuum.powerPick.infra.script;

import com.google.common.base.Objects;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDto;

import java.util.List;

public class UrPowerPickScriptDto implements PowerPickScriptDto {
    private final String _vacuumAction;
    /**
     * The three channel lists are kept as given, not copied. Changes made by the caller show
     * through the getters and alter equals and hashCode.
     */
    private final List<Integer> _blowoffOutputs;
    private final List<Integer> _vacuumOutputs;
    private final List<Integer> _vacuumLevelInputs;
    /**
     * The Seconds-suffixed durations are doubles, so fractions of a second fit. vacuumTimeout is
     * also a double, but its name states no unit.
     */
    private final double _minimumDurationSeconds;
    private final double _vacuumTimeout;
    private final int _targetVacuum;
    private final double _fixedWaitDurationSeconds;
    private final int _minimumVacuum;
    private final boolean _mustWaitUntilTargetVacuumIsReached;
    private final boolean _mustStopProgramIfBelowMinimumVacuum;
    /**
     * These monitored zone ids are held apart from the vacuumLevelInputs channel list, and both
     * are compared in equals.
     */
    private final List<Integer> _vacuumLevelMonitorZoneIds;
    private final boolean _waitForReleaseToComplete;
    private final int _releaseVacuumThreshold;

    /**
     * The blow-off duration and wait flag are stored even when blowoffEnabled is false, and equals
     * still compares them.
     */
    private final boolean _blowoffEnabled;
    private final double _blowoffDurationSeconds;
    private final boolean _waitForBlowoffToComplete;
    private final boolean _automaticPalletizerZonesUsed;

    /**
     * Arguments are assigned in field order. Many share a type (booleans, ints, doubles, lists),
     * so two swapped arguments at a call site still compile.
     */
    public UrPowerPickScriptDto(String vacuumAction, List<Integer> blowoffOutputs, List<Integer> vacuumOutputs,
                                List<Integer> vacuumLevelInputs, double minimumDurationSeconds, double vacuumTimeout,
                                int targetVacuum, double fixedWaitDurationSeconds, int minimumVacuum,
                                boolean mustWaitUntilTargetVacuumIsReached, boolean mustStopProgramIfBelowMinimumVacuum,
                                List<Integer> vacuumLevelMonitorZoneIds, boolean waitForReleaseToComplete,
                                int releaseVacuumThreshold, boolean blowoffEnabled, double blowoffDurationSeconds,
                                boolean waitForBlowoffToComplete, boolean automaticPalletizerZonesUsed) {
        _vacuumAction = vacuumAction;
        _blowoffOutputs = blowoffOutputs;
        _vacuumOutputs = vacuumOutputs;
        _vacuumLevelInputs = vacuumLevelInputs;
        _minimumDurationSeconds = minimumDurationSeconds;
        _vacuumTimeout = vacuumTimeout;
        _targetVacuum = targetVacuum;
        _fixedWaitDurationSeconds = fixedWaitDurationSeconds;
        _minimumVacuum = minimumVacuum;
        _mustWaitUntilTargetVacuumIsReached = mustWaitUntilTargetVacuumIsReached;
        _mustStopProgramIfBelowMinimumVacuum = mustStopProgramIfBelowMinimumVacuum;
        _vacuumLevelMonitorZoneIds = vacuumLevelMonitorZoneIds;
        _waitForReleaseToComplete = waitForReleaseToComplete;
        _releaseVacuumThreshold = releaseVacuumThreshold;
        _blowoffEnabled = blowoffEnabled;
        _blowoffDurationSeconds = blowoffDurationSeconds;
        _waitForBlowoffToComplete = waitForBlowoffToComplete;
        _automaticPalletizerZonesUsed = automaticPalletizerZonesUsed;
    }

    @Override
    public String getVacuumAction() {
        return _vacuumAction;
    }

    public List<Integer> getBlowoffOutputs() {
        return _blowoffOutputs;
    }

    public List<Integer> getVacuumOutputs() {
        return _vacuumOutputs;
    }

    public List<Integer> getVacuumLevelInputs() {
        return _vacuumLevelInputs;
    }

    public double getMinimumDurationSeconds() {
        return _minimumDurationSeconds;
    }

    public double getVacuumTimeout() {
        return _vacuumTimeout;
    }

    public int getTargetVacuum() {
        return _targetVacuum;
    }

    public double getFixedWaitDurationSeconds() {
        return _fixedWaitDurationSeconds;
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

    public int getReleaseVacuumThreshold() {
        return _releaseVacuumThreshold;
    }

    public boolean isBlowoffEnabled() {
        return _blowoffEnabled;
    }

    public double getBlowoffDurationSeconds() {
        return _blowoffDurationSeconds;
    }

    public boolean isWaitForBlowoffToComplete() {
        return _waitForBlowoffToComplete;
    }

    public boolean isAutomaticPalletizerZonesUsed() {
        return _automaticPalletizerZonesUsed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a UrPowerPickScriptDto,
        // even with the same values.
        if (o == null || getClass() != o.getClass()) return false;
        UrPowerPickScriptDto that = (UrPowerPickScriptDto) o;
        // Doubles use Double.compare, which treats NaN as equal to NaN and tells 0.0 from -0.0.
        // The action string and lists use Objects.equal, so two null fields match, and lists must
        // match in order.
        return Double.compare(that.getMinimumDurationSeconds(), getMinimumDurationSeconds()) == 0 && Double.compare(that.getVacuumTimeout(), getVacuumTimeout()) == 0 && getTargetVacuum() == that.getTargetVacuum() && Double.compare(that.getFixedWaitDurationSeconds(), getFixedWaitDurationSeconds()) == 0 && getMinimumVacuum() == that.getMinimumVacuum() && mustWaitUntilTargetVacuumIsReached() == that.mustWaitUntilTargetVacuumIsReached() && mustStopProgramIfBelowMinimumVacuum() == that.mustStopProgramIfBelowMinimumVacuum() && Objects.equal(getVacuumAction(), that.getVacuumAction()) && Objects.equal(getBlowoffOutputs(), that.getBlowoffOutputs()) && Objects.equal(getVacuumOutputs(), that.getVacuumOutputs()) && Objects.equal(getVacuumLevelInputs(), that.getVacuumLevelInputs()) && Objects.equal(getVacuumLevelMonitorZoneIds(), that.getVacuumLevelMonitorZoneIds()) && isWaitForReleaseToComplete() == that.isWaitForReleaseToComplete() && getReleaseVacuumThreshold() == that.getReleaseVacuumThreshold() && isBlowoffEnabled() == that.isBlowoffEnabled() && Double.compare(that.getBlowoffDurationSeconds(), getBlowoffDurationSeconds()) == 0 && isWaitForBlowoffToComplete() == that.isWaitForBlowoffToComplete() && isAutomaticPalletizerZonesUsed() == that.isAutomaticPalletizerZonesUsed();
    }

    @Override
    public int hashCode() {
        // Every field compared in equals also feeds this hash, so equal DTOs give equal hashes.
        // Doubles are boxed to Double, whose hash follows the same bit-level equality as
        // Double.compare, so NaN and -0.0 keep the contract too.
        return Objects.hashCode(getVacuumAction(), getBlowoffOutputs(), getVacuumOutputs(), getVacuumLevelInputs(), getMinimumDurationSeconds(), getVacuumTimeout(), getTargetVacuum(), getFixedWaitDurationSeconds(), getMinimumVacuum(), mustWaitUntilTargetVacuumIsReached(), mustStopProgramIfBelowMinimumVacuum(), getVacuumLevelMonitorZoneIds(), mustWaitUntilTargetVacuumIsReached(), isWaitForReleaseToComplete(), getTargetVacuum(), getReleaseVacuumThreshold(), isBlowoffEnabled(), getBlowoffDurationSeconds(), isWaitForBlowoffToComplete(), isAutomaticPalletizerZonesUsed());
    }
}
