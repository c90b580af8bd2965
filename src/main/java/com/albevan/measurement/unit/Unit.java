package com.albevan.measurement.unit;

import com.albevan.measurement.dimension.Dimension;

/**
 * A unit of one dimension, given by the size of one unit in the factor-1 unit of that dimension.
 *
 * @param <T> the dimension measured
 */
public class Unit<T extends Dimension> {

    private final double _factor;
    private final String _symbol;

    /**
     * @param factor one unit expressed in the factor-1 unit of its dimension
     * @param symbol the translation key of the unit's symbol
     */
    public Unit(double factor, String symbol) {
        _factor = factor;
        _symbol = symbol;
    }

    public double toReference(double value) {
        return value * _factor;
    }

    public double fromReference(double value) {
        return value / _factor;
    }

    public String getSymbol() {
        return _symbol;
    }
}
