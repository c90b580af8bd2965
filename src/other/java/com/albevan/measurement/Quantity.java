/*
 * Holds an amount paired with a unit of one dimension, and the type parameter keeps, for example,
 * lengths and masses apart at compile time. Conversion goes through the unit's reference form:
 * toReference on the source unit, then fromReference on the target unit. Arithmetic first converts
 * both operands to a chosen unit, then adds or subtracts in BigDecimal. Equality compares the
 * reference values of both sides within a fixed tolerance.
 */
package com.albevan.measurement;

import com.albevan.measurement.dimension.Dimension;
import com.albevan.measurement.unit.Unit;

import java.math.BigDecimal;

public class Quantity<T extends Dimension> {

    /**
     * Absolute tolerance used by equals on the difference of reference values, so it does not
     * scale with the size of the values compared.
     */
    private static final double DEFAULT_EPSILON = 0.000000001;
    private final Double _value;
    private final Unit<T> _unit;

    public Quantity(double value, Unit<T> unit) {
        _value = value;
        _unit = unit;
    }

    public Double getValue(Unit<T> targetUnit) {
        return convertTo(targetUnit).getValue();
    }

    public Unit<T> getUnit() {
        return _unit;
    }

    public Quantity<T> convertTo(Unit<T> targetUnit) {
        // A matching unit returns this same instance, which skips a round trip through the
        // reference form that could shift the last bits of the double.
        if (_unit.equals(targetUnit)) {
            return this;
        }
        double valueInReferenceUnit = _unit.toReference(_value);
        double valueInTargetUnit = targetUnit.fromReference(valueInReferenceUnit);
        return new Quantity<>(valueInTargetUnit, targetUnit);
    }

    public Quantity<T> add(Quantity<T> value, Unit<T> unit) {
        double aValue = getValue(unit);
        double bValue = value.getValue(unit);
        // BigDecimal.valueOf works from each double's shortest decimal text, so 0.1 plus 0.2 gives
        // 0.3 rather than 0.30000000000000004.
        BigDecimal sum = BigDecimal.valueOf(aValue).add(BigDecimal.valueOf(bValue));
        return new Quantity<>(sum.doubleValue(), unit);
    }

    public Quantity<T> subtract(Quantity<T> value, Unit<T> unit) {
        double aValue = getValue(unit);
        double bValue = value.getValue(unit);
        BigDecimal difference = BigDecimal.valueOf(aValue).subtract(BigDecimal.valueOf(bValue));
        return new Quantity<>(difference.doubleValue(), unit);
    }

    public Quantity<T> multiply(double factor) {
        // getValue with this quantity's own unit takes the same-unit shortcut in convertTo, so
        // this is the stored value times factor, computed in decimal as in add.
        BigDecimal product = BigDecimal.valueOf(getValue(_unit)).multiply(BigDecimal.valueOf(factor));
        return new Quantity<>(product.doubleValue(), _unit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Quantity<?> quantity = (Quantity<?>) o;

        // Both sides are turned into reference values before comparing, so quantities held in
        // different units can still be equal.
        return Math.abs(_unit.toReference(getValue()) - quantity._unit.toReference(quantity.getValue())) < DEFAULT_EPSILON;
    }

    /**
     * equals compares across units within a tolerance, so no value or unit can take part here
     * without giving equal quantities different hashes.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints the stored value in its own unit, with no conversion.
        return _value + " " + _unit.getSymbol();
    }

    private Double getValue() {
        return _value;
    }
}
