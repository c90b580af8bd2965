/*
 * Runs the calibration tab of the gripper installation screen, showing one calibration panel per
 * adaptive gripper reported by the gripper client. On activation it reloads the calibration
 * storage from the installation data model and rebuilds the whole view. Events from each gripper
 * panel and from the calibration wizard all arrive at propertyChange, which routes them to the
 * help popup, the wizard, reset or completion. Reset and completion write the model into the
 * storage, push the storage back into the data model, and redraw that gripper's open and closed
 * labels. The two setter-provided services are used without null checks, so they must be set
 * before activation or any of these events.
 */
package com.albevan.gripper.gui.installation.calibration;

import com.google.inject.Inject;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.domain.service.units.UnitType;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.installation.calibration.help.CalibrationHelpPopupContentPanel;
import com.albevan.gripper.gui.installation.calibration.wizard.CalibrationWizardViewController;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.robot.PolyscopeVersion;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;
import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.controller.tabbed.IconTab;
import com.albevan.gui.swing.popup.component.PopupContentPanel;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.ur.urcap.api.domain.SystemAPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

public class CalibrationViewController extends ViewController<CalibrationView> implements PropertyChangeListener,
                                                                                         IconTab {
    
    /**
     * Percent pattern with no decimals and no space before the symbol: 42.6 with "%" gives "43%".
     */
    private static final String CALIBRATION_PERCENT_VALUE_FORMAT = "{0, number,#}{1}";
    /**
     * Absolute pattern keeping at most two decimals, with trailing zeros dropped and a space
     * before the unit: 12.5 gives "12.5" and 10.0 gives "10", each followed by the unit symbol.
     */
    private static final String CALIBRATION_VALUE_FORMAT = "{0, number,#.##} {1}";
    /**
     * Translated once, when the class loads, and reused for every help popup.
     */
    private static final String CALIBRATION_POPUP_TITLE = GripperI18nManager.translate("Installation.Calibration.Info.Title");
    
    private final GripperClient _gripperClient;
    private final CalibrationWizardViewController _calibrationWizardViewController;
    private final UnitType _unitType;
    private final PolyscopeVersion _polyscopeVersion;
    private final SystemAPI _systemApi;
    
    private InstallationDataModelService _installationDataModelService;
    private PositionUnitsService _positionUnitsService;
    /**
     * Not final because onActivated replaces it with the storage held by the installation data
     * model; the injected instance is used only until the first activation.
     */
    private GripperCalibrationStorage _gripperCalibrationStorage;
    
    @Inject
    public CalibrationViewController(GripperClient gripperClient,
                                     GripperCalibrationStorage gripperCalibrationStorage,
                                     CalibrationWizardViewController calibrationWizardViewController, UnitType unitType,
                                     PolyscopeVersion polyscopeVersion, SystemAPI systemApi) {
        super(new CalibrationView());
        _polyscopeVersion = polyscopeVersion;
        _systemApi = systemApi;
        _gripperClient = gripperClient;
        _gripperCalibrationStorage = gripperCalibrationStorage;
        _calibrationWizardViewController = calibrationWizardViewController;
        // Lets wizard events such as CalibrationCompleted reach propertyChange.
        _calibrationWizardViewController.addPropertyChangeListener(this);
        _unitType = unitType;
    }
    
    @Override
    public String getName() {
        return GripperI18nManager.translate("Installation.Calibration.Title");
    }
    
    @Override
    public ImageIcon getIcon() {
        // The tab has no icon.
        return null;
    }
    
    @Override
    public void onActivated() {
        super.onActivated();
        // The storage must be loaded before layoutContent, because laying out each gripper panel
        // reads its model from the storage.
        getCalibrationStorageFromDataModel();
        layoutContent();
    }
    
    @Override
    public void onDeactivated() {
        super.onDeactivated();
        // Leaving the tab also closes any open calibration wizard.
        _calibrationWizardViewController.onDeactivated();
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equals("GripperInfoChanged")) {
            GripperInterface gripper = (GripperInterface) propertyChangeEvent.getSource();
            onGripperInfoClick(gripper);
        } else if (propertyChangeEvent.getPropertyName().equals("CalibrationCalibrateChanged")) {
            GripperInterface gripper = (GripperInterface) propertyChangeEvent.getSource();
            onDefineCalibration(gripper);
        } else if (propertyChangeEvent.getPropertyName().equals("CalibrationResetChanged")) {
            GripperInterface gripper = (GripperInterface) propertyChangeEvent.getSource();
            onResetCalibration(gripper);
        } else if (propertyChangeEvent.getPropertyName().equals("CalibrationCompleted")) {
            GripperInterface gripper = (GripperInterface) propertyChangeEvent.getSource();
            GripperCalibrationModel gripperCalibrationModel = (GripperCalibrationModel) propertyChangeEvent.getNewValue();
            onCalibrationCompleted(gripper, gripperCalibrationModel);
        }
    }
    
    /**
     * Uses the injected unit type, whereas the wizard is started with the PolyScope unit setting
     * from the units service.
     */
    public boolean isUnitTypeMetric() {
        return _unitType.isMetric();
    }
    
    public void setInstallationDataModelService(InstallationDataModelService installationDataModelService) {
        _installationDataModelService = installationDataModelService;
    }
    
    public void setPositionUnitsService(PositionUnitsService positionUnitsService) {
        _positionUnitsService = positionUnitsService;
    }
    
    private void layoutContent() {
        // Clearing first keeps repeated activations from stacking duplicate panels.
        getView().clear();
        layoutHeader();
        layoutCalibrationViews();
        
        // G5 robots get a fixed width for the separator line
        if (_polyscopeVersion.isG5(_systemApi)) {
            // The pixel width is applied only when the robot is G5.
            getView().getHorizontalLine().setWidth(1045);
        }
        getView().refreshGui();
    }
    
    private void layoutHeader() {
        if (!_gripperClient.getAdaptiveGrippers().isEmpty()) {
            getView().displayCalibrationHeaderView(new CalibrationHeaderView());
        } else {
            getView().displayNoGripperConnectedHeader();
        }
    }
    
    private void layoutCalibrationViews() {
        // Each panel is displayed before it is synchronized, because synchronizeViewWithModel
        // finds the panel through the view's map of displayed panels.
        Map<Integer, Gripper> sortedGrippersMap = getSortedGrippersMap();
        for (Map.Entry<Integer, Gripper> gripper : sortedGrippersMap.entrySet()) {
            GripperCalibrationView gripperCalibrationView = new GripperCalibrationView(gripper.getValue());
            // Panel events such as info clicks, calibrate and reset come back to propertyChange.
            gripperCalibrationView.addPropertyChangeListener(this);
            getView().displayGripperCalibrationView(gripperCalibrationView, gripper.getValue());
            
            synchronizeViewWithModel(gripper.getValue());
        }
    }
    
    private Map<Integer, Gripper> getSortedGrippersMap() {
        // The TreeMap orders grippers by ascending key. The gripper under key 9 is then moved to
        // key 1 and shown first, replacing any gripper already at 1: keys {3, 9} become {1, 3}.
        Map<Integer, Gripper> sortedGrippersMap = new TreeMap<>( _gripperClient.getAdaptiveGrippers());
        if (sortedGrippersMap.containsKey(9)){
            Gripper slaveId9 = sortedGrippersMap.remove(9);
            sortedGrippersMap.put(1,slaveId9);
        }
        return sortedGrippersMap;
    }
    
    private void onGripperInfoClick(GripperInterface gripper) {
        // An info click opens the help popup only while the gripper has no defined calibration.
        // Otherwise it does nothing.
        GripperCalibrationModel gripperCalibrationModel = _gripperCalibrationStorage.getModel(gripper.getGripperId());
        
        if (!gripperCalibrationModel.isCalibrationDefined()) {
            showCalibrationHelpPopup();
        }
    }
    
    private void showCalibrationHelpPopup() {
        CalibrationHelpPopupContentPanel calibrationHelpPopupContent = new CalibrationHelpPopupContentPanel();
        PopupContentPanel popupContentPanel =
            new PopupContentPanel(CALIBRATION_POPUP_TITLE, calibrationHelpPopupContent, PopupOptionGroup.NONE);
        AlbevanPopup helpPopup = new AlbevanPopup(popupContentPanel);
        helpPopup.setVisible(true);
    }
    
    private void onDefineCalibration(GripperInterface gripper) {
        // The wizard reports its result back as a CalibrationCompleted event.
        _calibrationWizardViewController.onActivated(gripper, _gripperClient, _positionUnitsService.isPolyScopeUnitTypeMetric());
    }
    
    private void onResetCalibration(GripperInterface gripper) {
        // Resetting stores a fresh GripperCalibrationModel in place of the gripper's model and
        // closes the wizard.
        updateCalibrationModel(gripper, new GripperCalibrationModel());
        _calibrationWizardViewController.onDeactivated();
    }
    
    private void onCalibrationCompleted(GripperInterface gripper, GripperCalibrationModel gripperCalibrationModel) {
        updateCalibrationModel(gripper, gripperCalibrationModel);
        _calibrationWizardViewController.onDeactivated();
    }
    
    /**
     * The order matters. The storage is updated first, so that the data model receives the new
     * entry and the redraw reads it.
     */
    private void updateCalibrationModel(GripperInterface gripper, GripperCalibrationModel gripperCalibrationModel) {
        setCalibrationModelInStorage(gripper, gripperCalibrationModel);
        setCalibrationModelInDataModel();
        synchronizeViewWithModel(gripper);
    }
    
    private void setCalibrationModelInStorage(GripperInterface gripper, GripperCalibrationModel gripperCalibrationModel) {
        _gripperCalibrationStorage.setModel(gripper.getGripperId(), gripperCalibrationModel);
    }
    
    private void synchronizeViewWithModel(GripperInterface gripper) {
        GripperCalibrationView gripperCalibrationView = getGripperCalibrationView(gripper);
        GripperCalibrationModel gripperCalibrationModel =
            _gripperCalibrationStorage.getModel(gripper.getGripperId());
        
        // A defined calibration shows millimetres or inches according to the injected unit type.
        // An undefined one shows percentages.
        gripperCalibrationView.setCalibrationDefined(gripperCalibrationModel.isCalibrationDefined());
        
        if (gripperCalibrationModel.isCalibrationDefined()) {
            if (isUnitTypeMetric()) {
                updateViewTextsInMillimeters(gripperCalibrationView, gripperCalibrationModel);
            } else {
                updateViewTextsInInches(gripperCalibrationView, gripperCalibrationModel);
            }
        } else {
            updateViewTextsInPercent(gripperCalibrationView, gripperCalibrationModel);
        }
        
    }
    
    private void updateViewTextsInMillimeters(GripperCalibrationView gripperCalibrationView,
                                              GripperCalibrationModel gripperCalibrationModel) {
        String closedValueInMillimeters =
            MessageFormat.format(CALIBRATION_VALUE_FORMAT, gripperCalibrationModel.getClosedValueInMillimeters(),
                                 GripperCalibrationModel.DEFAULT_MILLIMETERS_SYMBOL);
        String openValueInMillimeters =
            MessageFormat.format(CALIBRATION_VALUE_FORMAT, gripperCalibrationModel.getOpenValueInMillimeters(),
                                 GripperCalibrationModel.DEFAULT_MILLIMETERS_SYMBOL);
        gripperCalibrationView.setClosedLabelText(closedValueInMillimeters);
        gripperCalibrationView.setOpenLabelText(openValueInMillimeters);
    }
    
    private void updateViewTextsInInches(GripperCalibrationView gripperCalibrationView,
                                         GripperCalibrationModel gripperCalibrationModel) {
        String closedValueInInches =
            MessageFormat.format(CALIBRATION_VALUE_FORMAT, gripperCalibrationModel.getClosedValueInInches(),
                                 GripperCalibrationModel.DEFAULT_INCHES_SYMBOL);
        String openValueInInches =
            MessageFormat.format(CALIBRATION_VALUE_FORMAT, gripperCalibrationModel.getOpenValueInInches(),
                                 GripperCalibrationModel.DEFAULT_INCHES_SYMBOL);
        gripperCalibrationView.setClosedLabelText(closedValueInInches);
        gripperCalibrationView.setOpenLabelText(openValueInInches);
    }
    
    private void updateViewTextsInPercent(GripperCalibrationView gripperCalibrationView,
                                          GripperCalibrationModel gripperCalibrationModel) {
        String closedValueInPercent =
            MessageFormat.format(CALIBRATION_PERCENT_VALUE_FORMAT, gripperCalibrationModel.getClosedValueInPercent(),
                                 "%");
        String openValueInPercent =
            MessageFormat.format(CALIBRATION_PERCENT_VALUE_FORMAT, gripperCalibrationModel.getOpenValueInPercent(),
                                 "%");
        gripperCalibrationView.setClosedLabelText(closedValueInPercent);
        gripperCalibrationView.setOpenLabelText(openValueInPercent);
    }
    
    private void setCalibrationModelInDataModel() {
        // The entire storage is written, covering all grippers, not only the one that changed.
        _installationDataModelService.setCalibrationStorage(_gripperCalibrationStorage);
    }
    
    private void getCalibrationStorageFromDataModel() {
        // The storage read here is the object later updated and written back by
        // updateCalibrationModel.
        _gripperCalibrationStorage = _installationDataModelService.getCalibrationStorage();
    }
    
    private GripperCalibrationView getGripperCalibrationView(GripperInterface gripper) {
        // Panels are keyed by gripper, so this lookup only finds panels placed by
        // layoutCalibrationViews.
        return getView().getGripperCalibrationViews().get(gripper);
    }
    
}
