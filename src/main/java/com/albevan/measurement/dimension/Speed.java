/*
 * Marks speed, so speed units convert only into each other.
 */
package com.albevan.measurement.dimension;

public interface Speed extends Dimension {
}
