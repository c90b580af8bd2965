/*
 * Declares shared unit constants grouped by dimension, each built from a number and a dotted name.
 * Within each group the unit given 1.0 is the base, and every other number equals how many of that
 * base one of the unit makes. Quantity converts between constants of the same group. The generic
 * type keeps constants of different groups from mixing.
 */
package com.albevan.measurement.unit;

import com.albevan.measurement.dimension.Acceleration;
import com.albevan.measurement.dimension.Angle;
import com.albevan.measurement.dimension.Force;
import com.albevan.measurement.dimension.Length;
import com.albevan.measurement.dimension.Mass;
import com.albevan.measurement.dimension.Speed;
import com.albevan.measurement.dimension.Time;
import com.albevan.measurement.dimension.Torque;

public class Units {

    // Length
    public static final Unit<Length> METER = new Unit<>(1.0, "Units.Length.Meter");
    public static final Unit<Length> MILLIMETER = new Unit<>(0.001, "Units.Length.Millimeter");
    /**
     * An inch is exactly 0.0254 meters, and a foot is 12 of those, which gives 0.3048.
     */
    public static final Unit<Length> INCH = new Unit<>(0.0254, "Units.Length.Inch");
    public static final Unit<Length> FOOT = new Unit<>(0.3048, "Units.Length.Foot");

    // Mass
    public static final Unit<Mass> KILOGRAM = new Unit<>(1.0, "Units.Mass.Kilogram");
    public static final Unit<Mass> GRAM = new Unit<>(0.001, "Units.Mass.Gram");
    /**
     * The international pound is exactly 0.45359237 kilograms.
     */
    public static final Unit<Mass> POUND = new Unit<>(0.45359237, "Units.Mass.Pound");

    // Speed
    public static final Unit<Speed> METER_PER_SECOND = new Unit<>(1.0, "Units.Speed.MeterPerSecond");
    /**
     * One meter per minute is 1/60 of a meter per second, written out to double precision.
     */
    public static final Unit<Speed> METER_PER_MINUTE = new Unit<>(0.016666666666666666, "Units.Speed.MeterPerMinute");
    public static final Unit<Speed> MILLIMETER_PER_SECOND = new Unit<>(0.001, "Units.Speed.MillimeterPerSecond");
    public static final Unit<Speed> INCH_PER_SECOND = new Unit<>(0.0254, "Units.Speed.InchPerSecond");
    /**
     * A foot per minute is 0.3048 / 60 = 0.00508 meters per second.
     */
    public static final Unit<Speed> FEET_PER_MINUTE = new Unit<>(0.00508, "Units.Speed.FeetPerMinute");

    // Acceleration
    public static final Unit<Acceleration> METER_PER_SECOND_SQUARED = new Unit<>(1.0, "Units.Acceleration.MeterPerSecondSquared");
    public static final Unit<Acceleration> MILLIMETER_PER_SECOND_SQUARED = new Unit<>(0.001, "Units.Acceleration.MillimeterPerSecondSquared");
    /**
     * These reuse the length factors, because the per-second-squared part is the same as in the
     * base unit.
     */
    public static final Unit<Acceleration> INCH_PER_SECOND_SQUARED = new Unit<>(0.0254, "Units.Acceleration.InchPerSecondSquared");

    // Angle
    public static final Unit<Angle> DEGREE = new Unit<>(1.0, "Units.Angle.Degree");
    /**
     * Angles use degrees as the base, not radians: one radian is 180/π, about 57.2958 degrees.
     */
    public static final Unit<Angle> RADIAN = new Unit<>(57.29577951308232, "Units.Angle.Radian");

    // Force
    public static final Unit<Force> NEWTON = new Unit<>(1.0, "Units.Force.Newton");

    // Torque
    public static final Unit<Torque> NEWTON_METER = new Unit<>(1.0, "Units.Torque.NewtonMeter");

    // Time
    public static final Unit<Time> SECONDS = new Unit<>(1D, "Units.Time.Seconds");
    /**
     * Time uses seconds as the base, so a millisecond is 0.001.
     */
    public static final Unit<Time> MILLISECONDS = new Unit<>(0.001, "Units.Time.Milliseconds");

}
