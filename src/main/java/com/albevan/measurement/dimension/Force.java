/*
 * Marks force, so force units convert only into each other.
 */
package com.albevan.measurement.dimension;

public interface Force extends Dimension {
}
