/*
 * Checks that a Quantity converts between milliseconds and seconds in both directions: 1500 ms
 * reads as 1.5 s, and 0.25 s reads as 250 ms, each within 1e-9.
 */
package com.albevan.measurement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.albevan.measurement.dimension.Time;
import com.albevan.measurement.unit.Units;

import org.junit.jupiter.api.Test;

class QuantityTest {

    @Test
    void durationReadsInSecondsAndMilliseconds() {
        Quantity<Time> timeout = new Quantity<>(1500, Units.MILLISECONDS);

        assertEquals(1.5, timeout.getValue(Units.SECONDS), 1e-9);
        assertEquals(1500.0, timeout.getValue(Units.MILLISECONDS), 1e-9);
        assertEquals(250.0, new Quantity<>(0.25, Units.SECONDS).getValue(Units.MILLISECONDS), 1e-9);
    }
}
