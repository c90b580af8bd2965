/*
 * Immutable snapshot of everything a Power Pick program screen shows.
 * PowerPickProgramViewInitializationDtoFactory builds it from the program and installation models,
 * and it is handed to the view's initialize and initializeZoneSelection. Values are plain ints,
 * booleans, an enum and maps, with durations already turned into whole numbers, so the view never
 * touches the models. Two snapshots are equal only when every field matches.
 */
package com.albevan.vacuum.powerPick.gui;

import com.google.common.base.Objects;
import com.albevan.vacuum.model.command.VacuumCommandAction;

import java.util.Map;

public class PowerPickProgramViewInitializationDto {
    /**
     * Per zone id, whether the program uses that zone. Its key set is also the set of zones the
     * factory checks for configuration.
     */
    private final Map<Integer, Boolean> _zonesSelection;
    /**
     * Per zone id, whether the installation has all three of its I/Os chosen.
     */
    private final Map<Integer, Boolean> _zonesConfiguration;
    /**
     * The installation's count of active zones, independent of which zones this program selects.
     */
    private final int _numberOfActiveZones;
    /**
     * The program model's current action, for example GRIP or RELEASE.
     */
    private final VacuumCommandAction _vacuumCommandAction;
    private final int _targetVacuum;
    private final int _minimumVacuum;
    /**
     * The factory takes this as the quantity's raw value with no unit conversion, unlike the three
     * millisecond durations.
     */
    private final int _vacuumTimeout;
    /**
     * Milliseconds, like the timeout.
     */
    private final int _minimumDuration;
    /**
     * Milliseconds, truncated to a whole number by the factory; the presenter also pushes it to
     * the view directly when it changes.
     */
    private final int _fixedWaitDuration;
    /**
     * Exactly one of the two waits applies. mustWaitForFixedDuration is derived as the negation of
     * this flag, so there is no second field to keep in step.
     */
    private final boolean _mustWaitForVacuum;
    /**
     * When true, the presenter makes the minimum vacuum input editable.
     */
    private final boolean _mustStopBelowMinimumVacuum;

    /**
     * Named as a percent, and copied unchanged from the model's release vacuum threshold.
     */
    private final int _releaseThresholdPercent;
    private final boolean _blowoffEnabled;
    /**
     * Milliseconds, truncated by the factory; the presenter makes it editable in the view only
     * while blow-off is enabled.
     */
    private final int _blowoffDurationMilliseconds;
    private final boolean _automaticPalletizerZonesOptionVisible;
    /**
     * The factory reads this from the model with the option's visibility passed as the argument.
     */
    private final boolean _automaticPalletizerZonesUsed;
    /**
     * True only when automatic palletizer zones are used while the installation does not have
     * every zone active.
     */
    private final boolean _invalidNumberOfActiveZonesErrorVisible;

    /**
     * Stores every argument as given. The maps are kept by reference, not copied, so a later
     * change to them shows through the getters, equals and hashCode.
     */
    public PowerPickProgramViewInitializationDto(Map<Integer, Boolean> zonesSelection,
                                                 Map<Integer, Boolean> zonesConfiguration,
                                                 int numberOfActiveZones,
                                                 VacuumCommandAction vacuumCommandAction,
                                                 int targetVacuum,
                                                 int minimumVacuum,
                                                 int vacuumTimeout,
                                                 int minimumDuration,
                                                 int fixedWaitDuration,
                                                 boolean mustWaitForVacuum,
                                                 boolean mustStopBelowMinimumVacuum,
                                                 int releaseThresholdPercent,
                                                 boolean blowoffEnabled,
                                                 int blowoffDurationMilliseconds,
                                                 boolean automaticPalletizerZonesOptionVisible,
                                                 boolean automaticPalletizerZonesUsed,
                                                 boolean invalidNumberOfActiveZonesErrorVisible) {
        _zonesSelection = zonesSelection;
        _zonesConfiguration = zonesConfiguration;
        _numberOfActiveZones = numberOfActiveZones;
        _vacuumCommandAction = vacuumCommandAction;
        _targetVacuum = targetVacuum;
        _minimumVacuum = minimumVacuum;
        _vacuumTimeout = vacuumTimeout;
        _minimumDuration = minimumDuration;
        _fixedWaitDuration = fixedWaitDuration;
        _mustWaitForVacuum = mustWaitForVacuum;
        _mustStopBelowMinimumVacuum = mustStopBelowMinimumVacuum;
        _releaseThresholdPercent = releaseThresholdPercent;
        _blowoffEnabled = blowoffEnabled;
        _blowoffDurationMilliseconds = blowoffDurationMilliseconds;
        _automaticPalletizerZonesOptionVisible = automaticPalletizerZonesOptionVisible;
        _automaticPalletizerZonesUsed = automaticPalletizerZonesUsed;
        _invalidNumberOfActiveZonesErrorVisible = invalidNumberOfActiveZonesErrorVisible;
    }

    /**
     * Returns the stored map itself, so callers share it with this snapshot.
     */
    public Map<Integer, Boolean> getZonesSelection() {
        return _zonesSelection;
    }

    public Map<Integer, Boolean> getZonesConfiguration() {
        return _zonesConfiguration;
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

    public int getMinimumDuration() {
        return _minimumDuration;
    }

    public int getFixedWaitDuration() {
        return _fixedWaitDuration;
    }

    public boolean mustWaitForVacuum() {
        return _mustWaitForVacuum;
    }

    /**
     * Derived, not stored: always the opposite of mustWaitForVacuum.
     */
    public boolean mustWaitForFixedDuration() {
        return !_mustWaitForVacuum;
    }

    public boolean mustStopBelowMinimumVacuum() {
        return _mustStopBelowMinimumVacuum;
    }

    public int getReleaseThresholdPercent() {
        return _releaseThresholdPercent;
    }

    public boolean isBlowoffEnabled() {
        return _blowoffEnabled;
    }

    public int getBlowoffDurationMilliseconds() {
        return _blowoffDurationMilliseconds;
    }

    public boolean isAutomaticPalletizerZonesOptionVisible() {
        return _automaticPalletizerZonesOptionVisible;
    }

    public boolean isAutomaticPalletizerZonesUsed() {
        return _automaticPalletizerZonesUsed;
    }

    public boolean isInvalidNumberOfActiveZonesErrorVisible() {
        return _invalidNumberOfActiveZonesErrorVisible;
    }


    /**
     * Equality covers all seventeen fields. The map is compared null-safely through Guava
     * Objects.equal, and the enum is compared by identity.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference skips the field comparison.
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals an
        // instance of this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        PowerPickProgramViewInitializationDto that = (PowerPickProgramViewInitializationDto) o;

        // Primitives compare with ==, so the int and boolean fields have no null case.
        return getNumberOfActiveZones() == that.getNumberOfActiveZones()
                && getTargetVacuum() == that.getTargetVacuum()
                && getMinimumVacuum() == that.getMinimumVacuum()
                && getVacuumTimeout() == that.getVacuumTimeout()
                && getMinimumDuration() == that.getMinimumDuration()
                && getFixedWaitDuration() == that.getFixedWaitDuration()
                && mustWaitForVacuum() == that.mustWaitForVacuum()
                && mustStopBelowMinimumVacuum() == that.mustStopBelowMinimumVacuum()
                && Objects.equal(getZonesSelection(), that.getZonesSelection())
                && Objects.equal(getZonesConfiguration(), that.getZonesConfiguration())
                && getVacuumCommandAction() == that.getVacuumCommandAction()
                && getReleaseThresholdPercent() == that.getReleaseThresholdPercent()
                && isBlowoffEnabled() == that.isBlowoffEnabled()
                && getBlowoffDurationMilliseconds() == that.getBlowoffDurationMilliseconds()
                && isAutomaticPalletizerZonesOptionVisible() == that.isAutomaticPalletizerZonesOptionVisible()
                && isAutomaticPalletizerZonesUsed() == that.isAutomaticPalletizerZonesUsed()
                && isInvalidNumberOfActiveZonesErrorVisible() == that.isInvalidNumberOfActiveZonesErrorVisible();
    }

    /**
     * Uses the same seventeen fields as equals. A field added to one must be added to the other, or
     * equal snapshots could hash differently.
     */
    @Override
    public int hashCode() {
        // Guava's Objects.hashCode boxes each value and combines them in argument order as
        // Arrays.hashCode does, at 31 times the running result plus each element's hash. The order
        // here changes only the hash value, not its agreement with equals.
        return Objects.hashCode(getZonesSelection(), getZonesConfiguration(), getNumberOfActiveZones(), getVacuumCommandAction(),
                getTargetVacuum(), getMinimumVacuum(), getVacuumTimeout(), getMinimumDuration(), getFixedWaitDuration(),
                mustWaitForVacuum(), mustStopBelowMinimumVacuum(), getReleaseThresholdPercent(),
                isBlowoffEnabled(), getBlowoffDurationMilliseconds(), isAutomaticPalletizerZonesOptionVisible(),
                isAutomaticPalletizerZonesUsed(), isInvalidNumberOfActiveZonesErrorVisible());
    }
}
