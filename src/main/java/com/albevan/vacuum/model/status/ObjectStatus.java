package com.albevan.vacuum.model.status;

/**
 * What the last grip found: an object held at the requested (maximum) level, an object held only
 * at the minimum level before the timeout, or nothing. UNKNOWN while the level still moves.
 */
public enum ObjectStatus {
    UNKNOWN,
    OBJECT_DETECTED_AT_MAXIMUM_PRESSURE,
    OBJECT_DETECTED_AT_MINIMUM_PRESSURE,
    NO_OBJECT_DETECTED
}
