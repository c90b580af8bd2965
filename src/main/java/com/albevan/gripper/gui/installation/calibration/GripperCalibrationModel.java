/*
 * Holds one gripper's calibration as immutable values and turns them into display text. The
 * default constructor gives the uncalibrated ends 0 % and 100 % with zero widths, and the
 * four-argument one a defined calibration. Widths are kept in millimeters, and inches are derived
 * by dividing by 25.4. Each text method formats through MessageFormat in the default locale,
 * rounding millimeters and percents to whole numbers and inches to two decimals.
 */
package com.albevan.gripper.gui.installation.calibration;

import java.text.MessageFormat;

/**
 * A gripper's calibration: the finger position (percent, 0 = open, 100 = closed) and the measured
 * width between the fingers at the open and at the closed end. Without a calibration the ends are 0 %
 * and 100 % and no width is known.
 */
public class GripperCalibrationModel {

    public static final String DEFAULT_MILLIMETERS_SYMBOL = "mm";
    public static final String DEFAULT_INCHES_SYMBOL = "in";

    /**
     * Exact by definition of the inch; e.g. 85.4 mm gives 3.3622 in.
     */
    private static final double MILLIMETERS_PER_INCH = 25.4;
    /**
     * Whole millimeters with the unit appended as argument 1, e.g. 85.4 and "mm" give "85mm"; the
     * WithSpace variants pass " mm" to get "85 mm".
     */
    private static final String MILLIMETERS_FORMAT = "{0,number,0}{1}";
    /**
     * Two decimals, e.g. 3.3622 in becomes "3.36in".
     */
    private static final String INCHES_FORMAT = "{0,number,0.00}{1}";
    /**
     * Whole percent, so 0.4 is shown as "0%" and 96.6 as "97%".
     */
    private static final String PERCENT_FORMAT = "{0,number,0}%";

    /**
     * False only for the default constructor, true for any values passed in, even 0 and 100.
     */
    private final boolean _calibrationDefined;
    private final double _openValueInPercent;
    private final double _openValueInMillimeters;
    private final double _closedValueInPercent;
    private final double _closedValueInMillimeters;

    public GripperCalibrationModel() {
        _calibrationDefined = false;
        _openValueInPercent = 0;
        _openValueInMillimeters = 0;
        _closedValueInPercent = 100;
        _closedValueInMillimeters = 0;
    }

    public GripperCalibrationModel(double openValueInPercent, double openValueInMillimeters,
                                   double closedValueInPercent, double closedValueInMillimeters) {
        _calibrationDefined = true;
        _openValueInPercent = openValueInPercent;
        _openValueInMillimeters = openValueInMillimeters;
        _closedValueInPercent = closedValueInPercent;
        _closedValueInMillimeters = closedValueInMillimeters;
    }

    public boolean isCalibrationDefined() {
        return _calibrationDefined;
    }

    public double getOpenValueInPercent() {
        return _openValueInPercent;
    }

    public double getClosedValueInPercent() {
        return _closedValueInPercent;
    }

    public double getOpenValueInMillimeters() {
        return _openValueInMillimeters;
    }

    public double getClosedValueInMillimeters() {
        return _closedValueInMillimeters;
    }

    public double getOpenValueInInches() {
        return _openValueInMillimeters / MILLIMETERS_PER_INCH;
    }

    public double getClosedValueInInches() {
        return _closedValueInMillimeters / MILLIMETERS_PER_INCH;
    }

    public String getOpenTextInPercent() {
        return MessageFormat.format(PERCENT_FORMAT, _openValueInPercent);
    }

    public String getClosedTextInPercent() {
        return MessageFormat.format(PERCENT_FORMAT, _closedValueInPercent);
    }

    public String getOpenTextInMillimeters() {
        return MessageFormat.format(MILLIMETERS_FORMAT, _openValueInMillimeters, DEFAULT_MILLIMETERS_SYMBOL);
    }

    public String getClosedTextInMillimeters() {
        return MessageFormat.format(MILLIMETERS_FORMAT, _closedValueInMillimeters, DEFAULT_MILLIMETERS_SYMBOL);
    }

    public String getOpenTextInMillimetersWithSpace() {
        return MessageFormat.format(MILLIMETERS_FORMAT, _openValueInMillimeters, " " + DEFAULT_MILLIMETERS_SYMBOL);
    }

    public String getClosedTextInMillimetersWithSpace() {
        return MessageFormat.format(MILLIMETERS_FORMAT, _closedValueInMillimeters, " " + DEFAULT_MILLIMETERS_SYMBOL);
    }

    /**
     * Converts before formatting, so 50.8 mm is shown as "2.00in".
     */
    public String getOpenTextInInches() {
        return MessageFormat.format(INCHES_FORMAT, getOpenValueInInches(), DEFAULT_INCHES_SYMBOL);
    }

    public String getClosedTextInInches() {
        return MessageFormat.format(INCHES_FORMAT, getClosedValueInInches(), DEFAULT_INCHES_SYMBOL);
    }

    public String getOpenTextInInchesWithSpace() {
        return MessageFormat.format(INCHES_FORMAT, getOpenValueInInches(), " " + DEFAULT_INCHES_SYMBOL);
    }

    public String getClosedTextInInchesWithSpace() {
        return MessageFormat.format(INCHES_FORMAT, getClosedValueInInches(), " " + DEFAULT_INCHES_SYMBOL);
    }
}
