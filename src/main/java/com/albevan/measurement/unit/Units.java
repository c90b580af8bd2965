/*
 * Holds the predefined units as shared static constants, grouped by dimension type, each pairing a
 * numeric factor with a dotted key string. Within each dimension exactly one unit has factor 1 and
 * the rest are stated relative to it, and Quantity converts between two units of one dimension
 * through toReference and fromReference.
 */
package com.albevan.measurement.unit;

import com.albevan.measurement.dimension.Acceleration;
import com.albevan.measurement.dimension.Angle;
import com.albevan.measurement.dimension.Force;
import com.albevan.measurement.dimension.Length;
import com.albevan.measurement.dimension.Mass;
import com.albevan.measurement.dimension.Speed;
import com.albevan.measurement.dimension.Time;

/**
 * Predefined units.
 * Define as many units as you need for your own application.
 */
public class Units {
    /**
     * METER has factor 1, and MILLIMETER, INCH and FOOT use 0.001, 0.0254 and 0.3048, which are
     * their lengths in meters.
     */
    public static final Unit<Length> METER = new Unit<Length>(1, "Units.Length.Meter");
    public static final Unit<Length> MILLIMETER = new Unit<Length>(0.001, "Units.Length.Millimeter");
    public static final Unit<Length> INCH = new Unit<Length>(0.0254, "Units.Length.Inch");
    public static final Unit<Length> FOOT = new Unit<Length>(0.3048, "Units.Length.Foot");
    public static final Unit<Mass> KILOGRAM = new Unit<Mass>(1, "Units.Mass.Kilogram");
    public static final Unit<Mass> GRAM = new Unit<Mass>(0.001, "Units.Mass.Gram");
    /**
     * 0.45359237 is the exact number of kilograms in one international pound.
     */
    public static final Unit<Mass> POUND = new Unit<Mass>(0.45359237, "Units.Mass.Pound");
    /**
     * The speed and acceleration factors repeat the length factors because every unit listed here
     * measures time in seconds.
     */
    public static final Unit<Speed> METER_PER_SECOND = new Unit<Speed>(1, "Units.Speed.MeterPerSecond");
    public static final Unit<Speed> MILLIMETER_PER_SECOND = new Unit<Speed>(0.001, "Units.Speed.MillimeterPerSecond");
    public static final Unit<Speed> INCH_PER_SECOND = new Unit<Speed>(0.0254, "Units.Speed.InchPerSecond");
    public static final Unit<Acceleration> METER_PER_SECOND_SQUARED = new Unit<Acceleration>(1, "Units.Acceleration.MeterPerSecondSquared");
    public static final Unit<Acceleration> MILLIMETER_PER_SECOND_SQUARED = new Unit<Acceleration>(0.001, "Units.Acceleration.MillimeterPerSecondSquared");
    public static final Unit<Acceleration> INCH_PER_SECOND_SQUARED = new Unit<Acceleration>(0.0254, "Units.Acceleration.InchPerSecondSquared");
    public static final Unit<Angle> DEGREE = new Unit<Angle>(1, "Units.Angle.Degree");
    /**
     * 360 / (2 * Math.PI) is about 57.2958, the number of degrees in one radian, which makes
     * DEGREE the factor-1 unit for Angle.
     */
    public static final Unit<Angle> RADIAN = new Unit<Angle>(360. / (2 * Math.PI), "Units.Angle.Radian");
    public static final Unit<Force> NEWTON = new Unit<Force>(1, "Units.Force.Newton");
    public static final Unit<Time> SECONDS = new Unit<Time>(1, "Units.Time.Seconds");
    /**
     * 0.001 is the number of seconds in one millisecond.
     */
    public static final Unit<Time> MILLISECONDS = new Unit<Time>(0.001, "Units.Time.Milliseconds");
}
