/*
 * Marks mass, so mass units convert only into each other.
 */
package com.albevan.measurement.dimension;

public interface Mass extends Dimension {
}
