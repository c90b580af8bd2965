/*
 * Reads a zone's vacuum level from an analog input and converts the voltage to a percentage on a
 * linear scale from 1 V to 5 V.
 */
package com.albevan.vacuum.powerPick.service;

import com.google.inject.Inject;
import com.albevan.robot.core.io.AnalogInputService;
import com.albevan.robot.core.io.InputServiceException;

public class PowerPickVacuumLevelReader {

    private static final double MIN_ANALOG_VOLTAGE_VALUE = 1d;
    private static final double MAX_ANALOG_VOLTAGE_VALUE = 5d;

    private final AnalogInputService _inputService;

    @Inject
    public PowerPickVacuumLevelReader(AnalogInputService inputService) {
        _inputService = inputService;
    }

    public double getVacuumLevelInPercent(final String analogInput) throws InputServiceException {
        double inputVoltageValue = _inputService.getInputValue(analogInput);
        return convertVoltageToPercent(inputVoltageValue);
    }

    private double convertVoltageToPercent(final double volt) {
        double voltNormal = volt - MIN_ANALOG_VOLTAGE_VALUE;
        double maxVolt = MAX_ANALOG_VOLTAGE_VALUE - MIN_ANALOG_VOLTAGE_VALUE;

        // Example: 3 V gives (3 - 1) * 100 / 4 = 50, 1 V gives 0 and 5 V gives 100. The result is
        // not clamped, so 0.5 V gives -12.5.
        return voltNormal * 100 / maxVolt;
    }
}
