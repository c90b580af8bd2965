package com.albevan.vacuum.infra.device.communication;

/**
 * Between the percentages of the vacuum screens and a vacuum gripper's device units. The position
 * is the absolute pressure with 100 = ambient, one unit per percent of it: a vacuum of 60 % is 40,
 * a pressure of 20 % is 120. The timeout counts units of 100 ms.
 */
public class UnitConverter {

    private static final double AMBIENT_PRESSURE_IN_DEVICE_UNIT = 100;
    private static final double MILLISECONDS_PER_TIMEOUT_DEVICE_UNIT = 100;

    public double vacuumDeviceUnitToPercentage(double deviceUnit) {
        return AMBIENT_PRESSURE_IN_DEVICE_UNIT - deviceUnit;
    }

    public double pressureDeviceUnitToPercentage(double deviceUnit) {
        return deviceUnit - AMBIENT_PRESSURE_IN_DEVICE_UNIT;
    }

    public double vacuumPercentageToDeviceUnit(double percentage) {
        return AMBIENT_PRESSURE_IN_DEVICE_UNIT - percentage;
    }

    public double pressurePercentageToDeviceUnit(double percentage) {
        return AMBIENT_PRESSURE_IN_DEVICE_UNIT + percentage;
    }

    public double timeoutInMillisecondsToDeviceUnit(long timeoutInMilliseconds) {
        return timeoutInMilliseconds / MILLISECONDS_PER_TIMEOUT_DEVICE_UNIT;
    }
}
