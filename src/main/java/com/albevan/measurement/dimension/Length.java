/*
 * Marks length, so length units convert only into each other.
 */
package com.albevan.measurement.dimension;

public interface Length extends Dimension {
}
