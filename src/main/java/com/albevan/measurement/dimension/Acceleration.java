/*
 * Marks acceleration, so acceleration units convert only into each other.
 */
package com.albevan.measurement.dimension;

public interface Acceleration extends Dimension {
}
