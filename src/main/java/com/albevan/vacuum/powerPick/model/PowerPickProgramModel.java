/*
 * Holds the settings of one gripper program command: which zones it drives, the vacuum action,
 * target and minimum vacuum, timeout and wait durations, the release threshold, and blowoff. Each
 * setting is a setter and getter pair, and the zone selection maps a zone id to whether that zone
 * is used.
 */
package com.albevan.vacuum.powerPick.model;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.vacuum.model.command.VacuumCommandAction;

import java.util.Map;

public interface PowerPickProgramModel {
    void setGripZoneUsed(int zoneId, boolean isUsed);
    /**
     * Keyed by zone id, with the value telling whether that zone takes part in the command.
     */
    Map<Integer, Boolean> getZonesSelection();
    boolean hasAtLeastOneZoneSelected();

    void setVacuumAction(VacuumCommandAction action);
    VacuumCommandAction getVacuumAction();

    void setTargetVacuum(int vacuum);
    int getTargetVacuum();

    void setMinimumVacuum(int vacuum);
    int getMinimumVacuum();

    void setVacuumTimeout(Quantity<Time> vacuumTimeout);
    Quantity<Time> getVacuumTimeout();

    void setMinimumDuration(Quantity<Time> minimumDuration);
    Quantity<Time> getMinimumDuration();

    void setFixedWaitDuration(Quantity<Time> fixedWaitDuration);
    Quantity<Time> getFixedWaitDuration();

    /**
     * Wait for the vacuum level (the target on a grip, the release threshold on a release) rather
     * than a fixed duration.
     */
    void setMustWaitForVacuum(boolean mustWait);
    boolean mustWaitForVacuum();

    /**
     * The flag is stored on its own; the minimum level it checks against is set through
     * setMinimumVacuum.
     */
    void setMustStopProgramIfBelowMinimumVacuum(boolean isEnabled);
    boolean mustStopProgramIfBelowMinimumVacuum();

    void setReleaseVacuumThreshold(int releaseVacuumThreshold);
    int getReleaseVacuumThreshold();

    void setAutomaticPalletizerZonesSelected(boolean selected);
    /**
     * The caller passes whether the gripper model supports automatic palletizer zones, while
     * setAutomaticPalletizerZonesSelected stores only the user's choice.
     */
    boolean isAutomaticPalletizerZonesUsed(boolean modelSupportsAutomaticPalletizerZones);
    void setAllGripZonesUsed();

    void enableBlowoff(boolean isEnabled);
    boolean isBlowoffEnabled();
    void setBlowoffDuration(Quantity<Time> durationMilliseconds);
    Quantity<Time> getBlowoffDuration();
}
