/*
 * Each conversion reads the gripper's calibration model at call time through the installation data
 * service, so a new calibration, or a service swapped in by the setter, applies to the next call.
 * Inches are derived from millimeters. Gap conversions use only the slope and return its absolute
 * value.
 */
package com.albevan.gripper.domain.service.units;

import com.albevan.gripper.gui.installation.calibration.GripperCalibrationModel;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;

/**
 * Converts a gripper's finger position between percent (0 = open, 100 = closed) and the width
 * between the fingers, on the straight line through the two points of its calibration. A gap is a
 * difference of widths, so it converts without the offset.
 */
public class PositionUnitsConverter {

    private static final double MILLIMETERS_PER_INCH = 25.4;

    private InstallationDataModelService _installationDataModelService;

    public PositionUnitsConverter(InstallationDataModelService installationDataModelService) {
        _installationDataModelService = installationDataModelService;
    }

    public void setInstallationDataModelService(InstallationDataModelService installationDataModelService) {
        _installationDataModelService = installationDataModelService;
    }

    /**
     * Example calibration: open at 0 % and 85 mm, closed at 100 % and 0 mm, so the slope is -0.85
     * mm per percent; 40 % gives 85 + 40 * -0.85 = 51 mm.
     */
    public double convertPercentToMillimeters(int gripperId, double valueInPercent) {
        GripperCalibrationModel model = getModel(gripperId);
        return model.getOpenValueInMillimeters()
                + (valueInPercent - model.getOpenValueInPercent()) * getMillimetersPerPercent(model);
    }

    /**
     * The inverse of the line above; with the same calibration, 51 mm gives 0 + (51 - 85) / -0.85
     * = 40 %.
     */
    public double convertMillimetersToPercent(int gripperId, double valueInMillimeters) {
        GripperCalibrationModel model = getModel(gripperId);
        return model.getOpenValueInPercent()
                + (valueInMillimeters - model.getOpenValueInMillimeters()) / getMillimetersPerPercent(model);
    }

    /**
     * With the example calibration, 40 % is 51 mm, which is 51 / 25.4 ≈ 2.01 in.
     */
    public double convertPercentToInches(int gripperId, double valueInPercent) {
        return convertPercentToMillimeters(gripperId, valueInPercent) / MILLIMETERS_PER_INCH;
    }

    /**
     * With the example slope, a 10 % gap is |10 * -0.85| = 8.5 mm, whatever the starting position.
     */
    public double convertPercentGapToMillimeters(int gripperId, double gapInPercent) {
        return Math.abs(gapInPercent * getMillimetersPerPercent(getModel(gripperId)));
    }

    public double convertMillimetersGapToPercent(int gripperId, double gapInMillimeters) {
        return Math.abs(gapInMillimeters / getMillimetersPerPercent(getModel(gripperId)));
    }

    /**
     * Negative: the fingers come closer as the percent grows.
     */
    private static double getMillimetersPerPercent(GripperCalibrationModel model) {
        // The two calibration percents must differ, or this division by zero gives an infinite or
        // NaN slope.
        return (model.getClosedValueInMillimeters() - model.getOpenValueInMillimeters())
                / (model.getClosedValueInPercent() - model.getOpenValueInPercent());
    }

    private GripperCalibrationModel getModel(int gripperId) {
        return _installationDataModelService.getCalibrationStorage().getModel(gripperId);
    }
}
