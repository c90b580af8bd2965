package com.albevan.vacuum.powerPick.model;

import java.util.List;

/**
 * What a PowerPick grip or release script is made from. Durations are in seconds, levels in percent;
 * outputs are URScript digital output numbers, -1 for an unused one.
 */
public interface PowerPickScriptDto {

    /**
     * GRIP or RELEASE.
     */
    String getVacuumAction();

    List<Integer> getBlowoffOutputs();

    List<Integer> getVacuumOutputs();

    double getMinimumDurationSeconds();

    double getVacuumTimeout();

    int getTargetVacuum();

    double getFixedWaitDurationSeconds();

    int getMinimumVacuum();

    boolean mustWaitUntilTargetVacuumIsReached();

    boolean mustStopProgramIfBelowMinimumVacuum();

    /**
     * The commanded zones whose vacuum level is read.
     */
    List<Integer> getVacuumLevelMonitorZoneIds();

    boolean isWaitForReleaseToComplete();

    int getReleaseVacuumThreshold();

    boolean isBlowoffEnabled();

    double getBlowoffDurationSeconds();

    boolean isWaitForBlowoffToComplete();
}
