package com.albevan.measurement.dimension;

/**
 * Marker for a physical dimension. Units and quantities are typed by it, so that only units of one
 * dimension convert into each other.
 */
public interface Dimension {
}
