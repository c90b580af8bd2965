package com.albevan.adaptive.speedForceLimits.model;

/**
 * An immutable range of command values from a lower to a higher limit.
 */
public class Range {

    /**
     * The whole range of a gripper register value, 0 to 255.
     */
    public static final Range DEVICE_UNITS_RANGE = new Range(0, 255);

    private final double _lowerLimit;
    private final double _higherLimit;

    public Range(double lowerLimit, double higherLimit) {
        _lowerLimit = lowerLimit;
        _higherLimit = higherLimit;
    }

    public double getLowerLimit() {
        return _lowerLimit;
    }

    public double getHigherLimit() {
        return _higherLimit;
    }
}
