/*
 * Marks time, so time units convert only into each other.
 */
package com.albevan.measurement.dimension;

public interface Time extends Dimension {
}
