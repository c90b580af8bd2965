package com.albevan.vacuum.powerPick.model;

/**
 * The values of a PowerPick program node that no one set yet.
 */
public class PowerPickProgramModelDefaultValueProvider {

    /**
     * In percent, as the toolbar starts with.
     */
    private static final int DEFAULT_TARGET_VACUUM = 60;

    public int getDefaultTargetVacuumValue() {
        return DEFAULT_TARGET_VACUUM;
    }
}
