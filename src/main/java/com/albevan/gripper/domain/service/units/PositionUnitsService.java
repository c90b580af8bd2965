/*
 * Chooses whether gripper positions are shown in millimeters, inches or percent, and converts
 * values between percent and the chosen unit. Millimeters or inches are used only when exactly one
 * gripper id is given, the PolyScope unit type matches, and that gripper's calibration is defined;
 * every other case falls back to percent. The no-argument methods work on the id set stored
 * through setGripperIds, while the ForGripperIds variants take an explicit set. Calibration models
 * come from the installation data model's calibration storage, and in-between values are converted
 * by a PositionUnitsConverter that shares the same storage.
 */
package com.albevan.gripper.domain.service.units;

import com.google.inject.Inject;
import com.albevan.gripper.gui.installation.calibration.GripperCalibrationModel;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;

import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * General Service class to handle the different units that might be shown in
 * the user's convenient display.
 */
public class PositionUnitsService {

    private final UnitType _unitType;
    private final InstallationDataModelService _installationDataModelService;
    private final PositionUnitsConverter _positionUnitsConverter;
    /**
     * Null until setGripperIds is called; a null, empty or multi-element set makes the no-argument
     * methods report percent.
     */
    private Set<Integer> _gripperIds;

    @Inject
    public PositionUnitsService(final UnitType unitType, final InstallationDataModelService installationDataModelService) {
        _unitType = unitType;
        _installationDataModelService = installationDataModelService;
        _positionUnitsConverter = new PositionUnitsConverter(_installationDataModelService);
    }

    public void setGripperIds(Set<Integer> gripperIds) {
        _gripperIds = gripperIds;
    }

    public String getUserUnitsSymbol() {
        if (isUnitsMillimeters()) {
            return GripperCalibrationModel.DEFAULT_MILLIMETERS_SYMBOL;
        } else if (isUnitsInches()) {
            return GripperCalibrationModel.DEFAULT_INCHES_SYMBOL;
        }
        // Fallback when there is not exactly one calibrated gripper, or when the unit type is
        // neither metric nor imperial.
        return "%";
    }

    public String getUserUnitsOpenedText() {
        if (isUnitsMillimeters()) {
            return getCommandCalibrationModel().getOpenTextInMillimeters();
        } else if (isUnitsInches()) {
            return getCommandCalibrationModel().getOpenTextInInches();
        }
        return getCommandCalibrationModel().getOpenTextInPercent();
    }

    public String getUserUnitsClosedText() {
        if (isUnitsMillimeters()) {
            return getCommandCalibrationModel().getClosedTextInMillimeters();
        } else if (isUnitsInches()) {
            return getCommandCalibrationModel().getClosedTextInInches();
        }
        return getCommandCalibrationModel().getClosedTextInPercent();
    }

    public String getUserUnitsOpenedTextWithSpace() {
        if (isUnitsMillimeters()) {
            return getCommandCalibrationModel().getOpenTextInMillimetersWithSpace();
        } else if (isUnitsInches()) {
            return getCommandCalibrationModel().getOpenTextInInchesWithSpace();
        }
        // Percent has no separate WithSpace text, so the plain percent text is returned here.
        return getCommandCalibrationModel().getOpenTextInPercent();
    }

    public String getUserUnitsClosedTextWithSpace() {
        if (isUnitsMillimeters()) {
            return getCommandCalibrationModel().getClosedTextInMillimetersWithSpace();
        } else if (isUnitsInches()) {
            return getCommandCalibrationModel().getClosedTextInInchesWithSpace();
        }
        return getCommandCalibrationModel().getClosedTextInPercent();
    }

    /**
     * Gives the range for the current unit: 0 to 100 for percent, or the calibrated closed and
     * open values, passed in that order, for millimeters or inches.
     */
    public UnitProvider getUnitProvider() {
        if (isUnitsMillimeters()) {
            return getUnitProviderMillimeters();
        } else if (isUnitsInches()) {
            return getUnitProviderInches();
        }
        return getUnitProviderPercentage();
    }

    public UnitProvider getUnitProviderPercentage() {
        return new UnitProvider(0, 100, "%");
    }

    public UnitProvider getUnitProviderMillimeters() {
        // When no gripper id is set, getCommandCalibrationModel returns a newly constructed model,
        // so the bounds come from that default model.
        return new UnitProvider(getCommandCalibrationModel().getClosedValueInMillimeters(), getCommandCalibrationModel().getOpenValueInMillimeters(), GripperCalibrationModel.DEFAULT_MILLIMETERS_SYMBOL);
    }

    public UnitProvider getUnitProviderInches() {
        return new UnitProvider(getCommandCalibrationModel().getClosedValueInInches(), getCommandCalibrationModel().getOpenValueInInches(), GripperCalibrationModel.DEFAULT_INCHES_SYMBOL);
    }
    
    public PositionUnitsConverter getPositionUnitsConverter() {
        return _positionUnitsConverter;
    }

    /**
     * For one calibrated gripper in metric mode, an input equal to the model's closed percent
     * returns the stored closed millimeter value unchanged. Any other input goes through
     * convertPercentToMillimeters. With no applicable unit the percent value is returned as is.
     */
    public double convertPercentToUserUnitsForGripperIds(Set<Integer> gripperIds, double valueInPercent) {
        if (isUnitsMillimetersForGripperIds(gripperIds))
            return convertWithCalibration(gripperIds, valueInPercent,
                GripperCalibrationModel::getClosedValueInMillimeters,
                GripperCalibrationModel::getOpenValueInMillimeters,
                _positionUnitsConverter::convertPercentToMillimeters);
        else if (isUnitsInchesForGripperIds(gripperIds))
            return convertWithCalibration(gripperIds, valueInPercent,
                GripperCalibrationModel::getClosedValueInInches,
                GripperCalibrationModel::getOpenValueInInches,
                _positionUnitsConverter::convertPercentToInches);

        return valueInPercent;
    }

    public String getUserUnitsSymbolForGripperIds(Set<Integer> gripperIds) {
        if (isUnitsMillimetersForGripperIds(gripperIds))
            return GripperCalibrationModel.DEFAULT_MILLIMETERS_SYMBOL;
        else if (isUnitsInchesForGripperIds(gripperIds))
            return GripperCalibrationModel.DEFAULT_INCHES_SYMBOL;
        return "%";
    }

    public boolean isUnitsMillimetersForGripperIds(Set<Integer> gripperIds) {
        // The checks short-circuit from left to right. The calibration lookup therefore only runs
        // once the set is known to hold exactly one id.
        return isGripperCommandInitializedForSet(gripperIds) && isSingleGripperCommandForSet(gripperIds) && _unitType.isMetric() && isCalibrationDefinedForGripperIds(gripperIds);
    }

    public boolean isUnitsInchesForGripperIds(Set<Integer> gripperIds) {
        return isGripperCommandInitializedForSet(gripperIds) && isSingleGripperCommandForSet(gripperIds) && _unitType.isImperial() && isCalibrationDefinedForGripperIds(gripperIds);
    }

    public double convertPercentToUserUnits(double valueInPercent) {
        return convertPercentToUserUnitsForGripperIds(_gripperIds, valueInPercent);
    }

    /**
     * This is the inverse of convertPercentToUserUnits. An exact match on the calibrated closed
     * value gives 100 and on the open value gives 0; other values go through the converter.
     * getSingleGripperCommandId is reachable here only after isUnitsMillimeters or isUnitsInches
     * has confirmed exactly one id.
     */
    public double convertUserUnitsToPercent(double valueInUserUnits) {
        if (isUnitsMillimeters()) {
            int gripperId = getSingleGripperCommandId();
            GripperCalibrationModel calibrationModel = _installationDataModelService.getCalibrationStorage().getModel(gripperId);
            if (valueInUserUnits == calibrationModel.getClosedValueInMillimeters())
                return 100.0;
            else if (valueInUserUnits == calibrationModel.getOpenValueInMillimeters())
                return 0;
            return _positionUnitsConverter.convertMillimetersToPercent(gripperId, valueInUserUnits);
        } else if (isUnitsInches()) {
            int gripperId = getSingleGripperCommandId();
            GripperCalibrationModel calibrationModel = _installationDataModelService.getCalibrationStorage().getModel(gripperId);
            if (valueInUserUnits == calibrationModel.getClosedValueInInches())
                return 100.0;
            else if (valueInUserUnits == calibrationModel.getOpenValueInInches())
                return 0;
            // Inches are first turned into millimeters at 25.4 mm per inch, so 2 inches is passed
            // to the converter as 50.8.
            return _positionUnitsConverter.convertMillimetersToPercent(gripperId, valueInUserUnits * 25.4);
        }
        return valueInUserUnits;
    }

    public boolean isUnitsPercent() {
        return !isUnitsMillimeters() && !isUnitsInches();
    }

    public boolean isUnitsMillimeters() {
        return isUnitsMillimetersForGripperIds(_gripperIds);
    }

    public boolean isUnitsInches() {
        return isUnitsInchesForGripperIds(_gripperIds);
    }

    public boolean isPolyScopeUnitTypeMetric() {
        return _unitType.isMetric();
    }

    public boolean isPolyScopeUnitTypeImperial() {
        return _unitType.isImperial();
    }

    /**
     * Looks up the given id directly, with no check of the stored id set or the unit type.
     */
    public boolean isGripperCalibrationDefined(int gripperId) {
        return _installationDataModelService.getCalibrationStorage().getModel(gripperId).isCalibrationDefined();
    }

    private boolean isGripperCommandInitializedForSet(Set<Integer> gripperIds) {
        return gripperIds != null && !gripperIds.isEmpty();
    }

    private boolean isSingleGripperCommandForSet(Set<Integer> gripperIds) {
        return gripperIds != null && gripperIds.size() == 1;
    }

    private boolean isCalibrationDefinedForGripperIds(Set<Integer> gripperIds) {
        if (gripperIds == null || gripperIds.isEmpty())
            return false;

        // Both callers have already checked that the set holds exactly one element, so taking the
        // first element picks that single id.
        int gripperId = gripperIds.iterator().next();
        return _installationDataModelService.getCalibrationStorage().getModel(gripperId).isCalibrationDefined();
    }

    /**
     * Precondition: gripperIds is non-empty, because the first id is read without a check. Exact
     * double equality with the model's closed and open percent returns the stored calibrated
     * endpoints, so the endpoints do not go through the converter's arithmetic.
     */
    private double convertWithCalibration(
            Set<Integer> gripperIds,
            double valueInPercent,
            Function<GripperCalibrationModel, Double> closedValueGetter,
            Function<GripperCalibrationModel, Double> openValueGetter,
            BiFunction<Integer, Double, Double> converter
    ) {
        int gripperId = gripperIds.iterator().next();
        GripperCalibrationModel calibrationModel = _installationDataModelService.getCalibrationStorage().getModel(gripperId);
        if (valueInPercent == calibrationModel.getClosedValueInPercent())
            return closedValueGetter.apply(calibrationModel);
        else if (valueInPercent == calibrationModel.getOpenValueInPercent())
            return openValueGetter.apply(calibrationModel);
        return converter.apply(gripperId, valueInPercent);
    }

    /**
     * Without ids a default model is returned, so the text getters still produce a result. With
     * several ids the first one in iteration order is used.
     */
    private GripperCalibrationModel getCommandCalibrationModel() {
        if (isGripperCommandInitializedForSet(_gripperIds)) {
            int gripperId = getSingleGripperCommandId();
            return _installationDataModelService.getCalibrationStorage().getModel(gripperId);
        }
        return new GripperCalibrationModel();
    }

    /**
     * Throws if _gripperIds is null or empty; every caller checks this before calling.
     */
    private int getSingleGripperCommandId() {
        return _gripperIds.iterator().next();
    }
}
