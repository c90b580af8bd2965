/*
 * Connects a validation program node view with its model: view property changes are parsed,
 * converted from the user's units into percent and stored in the model, while
 * synchronizeViewWithModel converts the model's percent values back into formatted text for the
 * view. The units are millimeters or inches when the selected gripper's calibration is defined,
 * following the system's unit type, and percent otherwise. onActivated refreshes the installation
 * data service, sets the units, fills the view, updates the gripper id list and only then
 * registers the listeners; onDeactivated removes them. Gripper ids come from the connected
 * grippers reported by GripperClient, with slave id 9 recorded as gripper id 1.
 */
package com.albevan.gripper.gui;

import com.google.inject.Inject;
import com.albevan.gripper.domain.service.units.PositionUnitsConverter;
import com.albevan.gripper.gui.installation.calibration.GripperCalibrationModel;
import com.albevan.gripper.gui.program.ValidationProgramNodeView;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeModel;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.system.localization.UnitType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;

public class ValidationProgramNodeViewController implements PropertyChangeListener {

    private final ProgramAPI _programApi;
    private final ValidationProgramNodeView _view;
    private final ValidationProgramNodeModel _validationProgramNodeModel;
    private final GripperClient _gripperClient;
    private final PositionUnitsConverter _positionUnitsConverter;
    /**
     * Not final because updateInstallationDataModelService replaces it on each activation, and the
     * converter is handed the same new instance.
     */
    private InstallationDataModelService _installationDataModelService;

    @Inject
    public ValidationProgramNodeViewController(
        ProgramAPI programApi,
        ValidationProgramNodeView view,
        ValidationProgramNodeModel validationProgramNodeModel,
        GripperClient gripperClient,
        InstallationDataModelService installationDataModelService) {
        _programApi = programApi;
        _view = view;
        _validationProgramNodeModel = validationProgramNodeModel;
        _gripperClient = gripperClient;
        _installationDataModelService = installationDataModelService;
        // The converter keeps its own reference to the service, so both must be updated together,
        // as updateInstallationDataModelService does.
        _positionUnitsConverter = new PositionUnitsConverter(_installationDataModelService);

        // Runs at construction so that a new node gets a gripper id when one is connected and none
        // is stored yet.
        setInitialGripperIdInModel();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Property names must match exactly, and any other name is ignored; the casts expect the
        // view to send Boolean, String or Integer values, and a null Boolean or Integer would
        // throw when unboxed.
        if (event.getPropertyName().equals("ObjectDetectedViewProperty")) {
            boolean objectIsDetected = (Boolean) event.getNewValue();
            onObjectDetectedPropertyChange(objectIsDetected);
        }
        else if (event.getPropertyName().equals("DimensionValidationViewProperty")) {
            boolean dimensionValidation = (Boolean) event.getNewValue();
            onObjectDimensionPropertyChange(dimensionValidation);
        }
        else if (event.getPropertyName().equals("DimensionViewProperty")) {
            String dimension = (String) event.getNewValue();
            onDimensionViewPropertyChange(dimension);
        }
        else if (event.getPropertyName().equals("DimensionPositiveGapViewProperty")) {
            String dimensionPositiveTolerance = (String) event.getNewValue();
            onDimensionPositiveTolerancePropertyChange(dimensionPositiveTolerance);
        }
        else if (event.getPropertyName().equals("DimensionNegativeGapViewProperty")) {
            String dimensionNegativeTolerance = (String) event.getNewValue();
            onDimensionNegativeTolerancePropertyChange(dimensionNegativeTolerance);
        }
        else if (event.getPropertyName().equals("GripperIdSelectionProperty")) {
            int gripperId = (Integer) event.getNewValue();
            _validationProgramNodeModel.setGripperId(gripperId);
            // The units are set for the newly selected gripper before the sync, so the model's
            // percent values are shown with that gripper's calibration.
            setUnits(gripperId);
            synchronizeViewWithModel();
        }
    }

    public void onActivated() {
        // This must come first, because setUnits and the conversions read calibration data through
        // the service; the listeners are added only after the view has been filled.
        updateInstallationDataModelService();
        setUnits(_validationProgramNodeModel.getGripperId());
        synchronizeViewWithModel();
        updateGripperIdsList();

        _validationProgramNodeModel.addPropertyChangeListener(_view);
        _view.addPropertyChangeListener(this);
        _view.onActivated();
    }

    public void onDeactivated() {
        _view.removePropertyChangeListener(this);
        _validationProgramNodeModel.removePropertyChangeListener(_view);
        _view.onDeactivated();
    }

    /**
     * Millimeters need a defined calibration and a metric system; inches need a defined
     * calibration and a non-metric system; with no calibration both checks fail and percent is
     * used.
     */
    private boolean isUnitsMillimeters() {
        return isCalibrationDefined() && isPolyScopeUnitTypeMetric();
    }

    private boolean isUnitsInches() {
        return isCalibrationDefined() && !isPolyScopeUnitTypeMetric();
    }

    private boolean isCalibrationDefined() {
        return _installationDataModelService.getCalibrationStorage().getModel(_validationProgramNodeModel.getGripperId()).isCalibrationDefined();
    }

    private boolean isPolyScopeUnitTypeMetric() {
        return _view.getViewApiProvider().getSystemAPI().getSystemSettings().getLocalization().getUnitType().equals(UnitType.METRIC);
    }

    /**
     * Example: a calibration closed at 10 mm and open at 85 mm gives a range of 10 to 85 with the
     * millimeter symbol, or about 0.394 to 3.346 with the inch symbol; the last argument is true
     * only for millimeters.
     */
    private void setUnits(int gripperId) {
        GripperCalibrationModel gripperCalibrationModel = _installationDataModelService.getCalibrationStorage().getModel(gripperId);
        if(isUnitsMillimeters()) {
            getView().setUnits(gripperCalibrationModel.getClosedValueInMillimeters(), gripperCalibrationModel.getOpenValueInMillimeters(), GripperCalibrationModel.DEFAULT_MILLIMETERS_SYMBOL, true);
        }
        else if(isUnitsInches()) {
            getView().setUnits(gripperCalibrationModel.getClosedValueInMillimeters() / 25.4, gripperCalibrationModel.getOpenValueInMillimeters() / 25.4, GripperCalibrationModel.DEFAULT_INCHES_SYMBOL, false);
        }
        else {
            // Without a defined calibration the view shows a range of 0 to 100 percent.
            getView().setUnits(0.0, 100.0, "%", false);
        }
    }

    /**
     * In inches the value is first multiplied by 25.4, so 1.0 in becomes 25.4 mm before the
     * converter turns it into percent; in percent mode the value passes through unchanged.
     */
    private double convertValueToPercent(int gripperId, double valueInUserUnits) {
        if(isUnitsMillimeters()) {
            return _positionUnitsConverter.convertMillimetersToPercent(gripperId, valueInUserUnits);
        }
        else if(isUnitsInches()) {
            return _positionUnitsConverter.convertMillimetersToPercent(gripperId, valueInUserUnits * 25.4);
        }
        return valueInUserUnits;
    }

    /**
     * Tolerances go through the converter's gap methods rather than its position methods, with the
     * same inch-to-millimeter step before conversion.
     */
    private double convertToleranceValueToPercent(int gripperId, double valueInUserUnits) {
        if(isUnitsMillimeters()) {
            return _positionUnitsConverter.convertMillimetersGapToPercent(gripperId, valueInUserUnits);
        }
        else if(isUnitsInches()) {
            return _positionUnitsConverter.convertMillimetersGapToPercent(gripperId, valueInUserUnits * 25.4);
        }
        return valueInUserUnits;
    }

    /**
     * This is the reverse of convertValueToPercent: the converter returns millimeters, which are
     * divided by 25.4 when inches are selected.
     */
    private double convertValueToUserUnits(int gripperId, double valueInPercent) {
        if(isUnitsMillimeters()) {
            return _positionUnitsConverter.convertPercentToMillimeters(gripperId, valueInPercent);
        }
        else if(isUnitsInches()) {
            return _positionUnitsConverter.convertPercentToMillimeters(gripperId, valueInPercent) / 25.4;
        }
        return valueInPercent;
    }

    private double convertGapValueToUserUnits(int gripperId, double valueInPercent) {
        if(isUnitsMillimeters()) {
            return _positionUnitsConverter.convertPercentGapToMillimeters(gripperId, valueInPercent);
        }
        else if(isUnitsInches()) {
            return _positionUnitsConverter.convertPercentGapToMillimeters(gripperId, valueInPercent) / 25.4;
        }
        return valueInPercent;
    }

    public boolean isDefined() {
        return _validationProgramNodeModel.isDefined();
    }

    public ValidationProgramNodeView getView() {
        return _view;
    }

    public ValidationProgramNodeModel getValidationProgramNodeModel() {
        return _validationProgramNodeModel;
    }

    /**
     * The model holds the dimension and both tolerances in percent; each is converted with the
     * current gripper's calibration and shown with two decimals.
     */
    public void synchronizeViewWithModel() {
        _view.setObjectIsDetected(_validationProgramNodeModel.isObjectDetected());
        _view.setDimensionValidation(_validationProgramNodeModel.isDimensionValidationEnabled());
        int gripperId = _validationProgramNodeModel.getGripperId();
        double dimensionInUserUnits = convertValueToUserUnits(gripperId, _validationProgramNodeModel.getDimension());
        double dimensionPositiveToleranceInUserUnits = convertGapValueToUserUnits(gripperId, _validationProgramNodeModel.getDimensionPositiveTolerance());
        double dimensionNegativeToleranceInUserUnits = convertGapValueToUserUnits(gripperId, _validationProgramNodeModel.getDimensionNegativeTolerance());
        String dimensionInUserUnitsText = formatDoubleToString(dimensionInUserUnits);
        String dimensionPositiveToleranceInUserUnitsText = formatDoubleToString(dimensionPositiveToleranceInUserUnits);
        String dimensionNegativeToleranceInUserUnitsText = formatDoubleToString(dimensionNegativeToleranceInUserUnits);
        _view.setDimension(dimensionInUserUnitsText);
        _view.setDimensionPositiveTolerance(dimensionPositiveToleranceInUserUnitsText);
        _view.setDimensionNegativeTolerance(dimensionNegativeToleranceInUserUnitsText);
    }

    private void setInitialGripperIdInModel() {
        // An id is assigned only when the model has none and at least one gripper is connected; a
        // stored id is never replaced here.
        if (!_validationProgramNodeModel.isGripperIdSet() && isGripperConnected()) {
            int slaveId = getFirstGripperInList();
            setGripperIdInModel(slaveId);
        }
    }

    private void updateGripperIdsList() {
        setInitialGripperIdInModel();
        updateGripperListOnView();
    }

    /**
     * Slave id 9 is preferred; otherwise the first key in the key set's iteration order is used.
     * Callers check isGripperConnected first, because next() on an empty key set would throw.
     */
    private int getFirstGripperInList() {
        if (_gripperClient.getGrippers().containsKey(9)) {
            return 9;
        }
        else {
            return _gripperClient.getGrippers().keySet().iterator().next();
        }
    }

    private void updateGripperListOnView() {
        // With an id set but no gripper connected, neither branch below runs, and the view keeps
        // whatever list it showed before.
        if (!_validationProgramNodeModel.isGripperIdSet()) {
            _view.setGripperIdsNoGripper();
        }
        else {
            int gripperId = _validationProgramNodeModel.getGripperId();
            if (isSingleGripperConnected()) {
                _view.setGripperIdsSingleGripper(gripperId);
            }
            else if (isMultiGripperConnected()) {
                // With several grippers connected, the full list is offered only when the stored
                // id belongs to one of them; otherwise only the stored id is shown.
                if (isGripperInModelConnected()) {
                    _view.setGripperIdsMultiGripper(gripperId, _gripperClient.getGrippers().keySet());
                }
                else {
                    _view.setGripperIdsSingleGripper(gripperId);
                }
            }
        }
    }

    private boolean isGripperConnected() {
        return !_gripperClient.getGrippers().keySet().isEmpty();
    }

    private boolean isSingleGripperConnected() {
        return _gripperClient.getGrippers().size() == 1;
    }

    private boolean isMultiGripperConnected() {
        return _gripperClient.getGrippers().size() > 1;
    }

    /**
     * Each slave id is mapped the same way as in setGripperIdInModel before it is compared with
     * the stored id; the loop keeps going after a match.
     */
    private boolean isGripperInModelConnected() {
        boolean isGripperConnected = false;

        for (int slaveId : _gripperClient.getGrippers().keySet()) {
            // Slave id 9 is reported as gripper id 1
            int gripperId = (slaveId == 9) ? 1 : slaveId;
            if (gripperId == _validationProgramNodeModel.getGripperId()) {
                isGripperConnected = true;
            }
        }
        return isGripperConnected;
    }

    private void setGripperIdInModel(int slaveId) {
        // Slave id 9 is stored as gripper id 1; every other slave id is stored unchanged.
        int gripperId = (slaveId == 9) ? 1 : slaveId;
        _validationProgramNodeModel.setGripperId(gripperId);
    }

    private String formatDoubleToString(double value) {
        // Locale.US fixes the decimal point and the comma grouping, so 1234.5 becomes "1,234.50"
        // on every system.
        return String.format(Locale.US, "%,.2f", value);
    }

    private void onObjectDetectedPropertyChange(boolean objectIsDetected) {
        _validationProgramNodeModel.setObjectDetected(objectIsDetected);
    }

    private void onObjectDimensionPropertyChange(boolean dimensionValidation) {
        _validationProgramNodeModel.setDimensionValidation(dimensionValidation);
    }

    private void onDimensionViewPropertyChange(String dimension) {
        int gripperId = _validationProgramNodeModel.getGripperId();
        // Text that is not a number is ignored, so the model keeps its previous dimension.
        if (NumberUtils.isNumber(dimension)) {
            double dimensionInPercent = convertValueToPercent(gripperId, Double.parseDouble(dimension));
            _validationProgramNodeModel.setDimension(dimensionInPercent);
        }
    }

    private void onDimensionPositiveTolerancePropertyChange(String dimensionPositiveTolerance) {
        int gripperId = _validationProgramNodeModel.getGripperId();
        // The same rule applies here: non-numeric tolerance text leaves the model unchanged.
        if (NumberUtils.isNumber(dimensionPositiveTolerance)) {
            double dimensionPositiveToleranceInPercent = convertToleranceValueToPercent(gripperId, Double.parseDouble(dimensionPositiveTolerance));
            _validationProgramNodeModel.setDimensionPositiveTolerance(dimensionPositiveToleranceInPercent);
        }
    }

    private void onDimensionNegativeTolerancePropertyChange(String dimensionNegativeTolerance) {
        int gripperId = _validationProgramNodeModel.getGripperId();
        // As with the positive tolerance, the text is converted with the gap methods and stored
        // only when it parses as a number.
        if (NumberUtils.isNumber(dimensionNegativeTolerance)) {
            double dimensionNegativeToleranceInPercent = convertToleranceValueToPercent(gripperId, Double.parseDouble(dimensionNegativeTolerance));
            _validationProgramNodeModel.setDimensionNegativeTolerance(dimensionNegativeToleranceInPercent);
        }
    }

    private void updateInstallationDataModelService() {
        // The service is fetched again from the installation node on every activation, so
        // conversions use the current installation's calibration data.
        _installationDataModelService = _programApi.getInstallationNode(GripperInstallationNodeContribution.class).getInstallationDataModelService();
        _positionUnitsConverter.setInstallationDataModelService(_installationDataModelService);
    }
}
