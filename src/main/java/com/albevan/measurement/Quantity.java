package com.albevan.measurement;

import com.albevan.measurement.dimension.Dimension;
import com.albevan.measurement.unit.Unit;

/**
 * Class to represent a physical value in a specific unit.
 * 
 * @param <T> type of unit
 */
public class Quantity<T extends Dimension> {

    /**
     * Boxed only for equals and hashCode. The constructor takes a primitive, so this is never
     * null, and Double.equals makes NaN equal NaN but 0.0 differ from -0.0.
     */
    private final Double _value;
    private final Unit<T> _unit;

    /**
     * Constructor.
     * @param value double value
     * @param unit the unit of this measurement
     */
    public Quantity(double value, Unit<T> unit) {
        _value = value;
        _unit = unit;
    }

    /**
     * Gets the quantity in the current unit.
     * @return value in the current unit
     */
    public Double getValue() {
        return _value;
    }
    
    /**
     * Gets the quantity converted to a specific unit.
     * @param targetUnit the desired unit to convert to
     * @return value in the target unit
     */
    public Double getValue(Unit<T> targetUnit) {
        return convertTo(targetUnit).getValue();
    }

    /**
     * Gets the quantity unit.
     * @return unit of this quantity
     */
    public Unit<T> getUnit() {
        return _unit;
    }

    /**
     * Converts this quantity into a new quantity with a different unit.
     * @param targetUnit the unit to convert to
     * @return quantity in the target unit
     */
    public Quantity<T> convertTo(Unit<T> targetUnit) {
        // Same unit returns this as is, so no rounding is added by converting to the unit it
        // already has.
        if (_unit.equals(targetUnit)) {
            return this;
        }
        // Going through the reference unit lets any two units of one dimension convert without a
        // factor for each pair.
        double valueInReferenceUnit = _unit.toReference(_value);
        double valueInTargetUnit = targetUnit.fromReference(valueInReferenceUnit);
        // A new instance is returned; this quantity is never changed.
        return new Quantity<T>(valueInTargetUnit, targetUnit);
    }

    /**
     * Value and unit must both match, so 1 m and 1000 mm are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Quantity<?> quantity = (Quantity<?>) o;

        if (getValue() != null ? !getValue().equals(quantity.getValue()) : quantity.getValue() != null) return false;
        return getUnit() != null ? getUnit().equals(quantity.getUnit()) : quantity.getUnit() == null;
    }

    /**
     * Uses the same fields as equals, so equal quantities hash alike.
     */
    @Override
    public int hashCode() {
        int result = getValue() != null ? getValue().hashCode() : 0;
        result = 31 * result + (getUnit() != null ? getUnit().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return _value + " " + _unit.getSymbol();
    }
}
