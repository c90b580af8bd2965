/*
 * Checks UnitConverter with one worked value each: vacuum 60 % is device unit 40 and back,
 * pressure 20 % is device unit 120 and back, and 2500 ms is 25 timeout units of 100 ms.
 */
package com.albevan.vacuum.infra.device.communication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UnitConverterTest {

    private final UnitConverter _converter = new UnitConverter();

    @Test
    void percentagesAreMeasuredFromTheAmbient100AndTimeoutsCount100Milliseconds() {
        assertEquals(40.0, _converter.vacuumPercentageToDeviceUnit(60));
        assertEquals(60.0, _converter.vacuumDeviceUnitToPercentage(40));
        assertEquals(120.0, _converter.pressurePercentageToDeviceUnit(20));
        assertEquals(20.0, _converter.pressureDeviceUnitToPercentage(120));
        assertEquals(25.0, _converter.timeoutInMillisecondsToDeviceUnit(2500));
    }
}
