package com.albevan.vacuum.powerPick.model;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.vacuum.model.command.VacuumCommandAction;

import java.util.Map;

/**
 * Settings of a vacuum program node: the zones used, the grip or release action, vacuum
 * thresholds, the timeout and blowoff.
 */
public interface PowerPickProgramModel {
    void setGripZoneUsed(int zoneId, boolean isUsed);
    Map<Integer, Boolean> getZonesSelection();
    boolean hasAtLeastOneZoneSelected();

    void setVacuumAction(VacuumCommandAction action);
    VacuumCommandAction getVacuumAction();

    void setTargetVacuum(int vacuum);
    int getTargetVacuum();

    void setMinimumVacuum(int vacuum);
    int getMinimumVacuum();

    /**
     * Durations are held as Quantity<Time>, so each caller picks the unit to read them in.
     */
    void setVacuumTimeoutMilliseconds(Quantity<Time> timeoutMilliseconds);
    Quantity<Time> getVacuumTimeoutMilliseconds();

    void setMustWaitForTargetVacuumReached(boolean mustWait);
    boolean mustWaitForTargetVacuumReached();

    void setMustStopProgramIfBelowMinimumVacuum(boolean isEnabled);
    boolean mustStopProgramIfBelowMinimumVacuum();

    void setWaitForReleaseToComplete(boolean isEnabled);
    boolean isWaitForReleaseToComplete();

    /**
     * Vacuum level below which a release is counted as complete when waiting for release.
     */
    void setReleaseVacuumTreshold(int releaseVacuumTreshold);
    int getReleaseVacuumTreshold();

    void enableBlowoff(boolean isEnabled);
    boolean isBlowoffEnabled();
    void setBlowoffDuration(Quantity<Time> durationMilliseconds);
    Quantity<Time> getBlowoffDuration();
}
