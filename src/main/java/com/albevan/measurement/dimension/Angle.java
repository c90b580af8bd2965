/*
 * Marks angle, so angle units convert only into each other.
 */
package com.albevan.measurement.dimension;

public interface Angle extends Dimension {
}
