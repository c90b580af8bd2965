package com.albevan.vacuum.infra.device.communication;

import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.adaptive.speedForceLimits.model.Range;

/**
 * Ranges are not used by the vacuum driver: setters ignore their argument and getters always return the device units range.
 */
class VacuumCommandRanges implements CommandRanges {

    public void setPositionRange(final Range positionRange) {
        // nothing is done with range so far
    }

    public void setSpeedRange(final Range speedRange) {
        // nothing is done with range so far
    }

    public void setForceRange(final Range forceRange) {
        // nothing is done with range so far
    }

    /**
     * All three getters return the same device-units range whatever the setters received, so
     * callers always get raw device units.
     */
    public Range getPositionRange() {
        return Range.DEVICE_UNITS_RANGE;
    }

    public Range getSpeedRange() {
        return Range.DEVICE_UNITS_RANGE;
    }

    public Range getForceRange() {
        return Range.DEVICE_UNITS_RANGE;
    }
}
