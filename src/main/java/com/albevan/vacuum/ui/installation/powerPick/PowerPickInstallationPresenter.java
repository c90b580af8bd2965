/*
 * Drives the PowerPick installation screen. On activation, and whenever the number of active zones
 * changes, it presets the outputs and input of each grip zone and then rebuilds the whole view
 * from a DTO made from the installation model. Selections made in the view arrive as alias names
 * and are converted to default I/O names before being stored in the grip zone; notifiers then
 * announce the change. Output testing switches the named output on or off. onActivated must
 * precede every other call, because each handler reads the installation model it stores.
 */
package com.albevan.vacuum.ui.installation.powerPick;

import com.albevan.gui.core.io.TestDigitalOutputPresenter;
import com.albevan.robot.core.io.AnalogInputAliasNameService;
import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.robot.core.io.DigitalOutputAliasNameService;
import com.albevan.robot.core.io.IoServiceException;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.service.PowerPickAnalogInputConfigurationService;
import com.albevan.vacuum.powerPick.service.PowerPickGripZoneIoChangeNotifier;
import com.albevan.vacuum.service.PowerPickActiveZonesChangeNotifier;
import com.albevan.vacuum.service.PowerPickGripZonesChangeNotifier;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerPickInstallationPresenter implements TestDigitalOutputPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PowerPickInstallationPresenter.class);

    /**
     * Preset aliases applied to a zone only when the alias service allows the preset for the
     * zone's current value. The vacuum level input is preset by the analog input configuration
     * service, according to the PowerPick model.
     */
    private static final String BLOW_OFF_ALIAS_OUTPUT_NAME = "ppick_blowoff";
    private static final String VACUUM_ALIAS_OUTPUT_NAME = "ppick_vacuum";


    private final PowerPickInstallationView _view;
    private final DigitalOutputAliasNameService _digitalOutputAliasNameService;
    private final CombinedDigitalOutputService _combinedDigitalOutputService;
    private final PowerPickViewInitializationDtoFactory _powerPickViewInitializationDtoFactory;
    private final AnalogInputAliasNameService _analogInputAliasNameService;
    private final PowerPickActiveZonesChangeNotifier _powerPickActiveZonesChangeNotifier;
    private final PowerPickGripZonesChangeNotifier _powerPickGripZonesChangeNotifier;
    private final PowerPickGripZoneIoChangeNotifier _powerPickGripZoneIoChangeNotifier;
    private final PowerPickAnalogInputConfigurationService _powerPickAnalogInputConfigurationService;

    /**
     * Null until onActivated; replaced on each activation, so every handler works on the model
     * passed most recently.
     */
    private PowerPickInstallationModel _powerPickInstallationModel;

    public PowerPickInstallationPresenter(PowerPickInstallationView view,
                                          DigitalOutputAliasNameService digitalOutputAliasNameService,
                                          AnalogInputAliasNameService analogInputAliasNameService,
                                          CombinedDigitalOutputService combinedDigitalOutputService,
                                          PowerPickViewInitializationDtoFactory powerPickViewInitializationDtoFactory,
                                          PowerPickActiveZonesChangeNotifier powerPickActiveZonesChangeNotifier,
                                          PowerPickGripZonesChangeNotifier powerPickGripZonesChangeNotifier,
                                          PowerPickGripZoneIoChangeNotifier powerPickGripZoneIoChangeNotifier,
                                          PowerPickAnalogInputConfigurationService powerPickAnalogInputConfigurationService) {
        _view = view;
        _digitalOutputAliasNameService = digitalOutputAliasNameService;
        _analogInputAliasNameService = analogInputAliasNameService;
        _combinedDigitalOutputService = combinedDigitalOutputService;
        _powerPickViewInitializationDtoFactory = powerPickViewInitializationDtoFactory;
        _powerPickActiveZonesChangeNotifier = powerPickActiveZonesChangeNotifier;
        _powerPickGripZonesChangeNotifier = powerPickGripZonesChangeNotifier;
        _powerPickGripZoneIoChangeNotifier = powerPickGripZoneIoChangeNotifier;
        _powerPickAnalogInputConfigurationService = powerPickAnalogInputConfigurationService;

        _view.setPresenter(this);
    }

    public void onActivated(PowerPickInstallationModel powerPickInstallationModel) {
        _powerPickInstallationModel = powerPickInstallationModel;
        // Presets run before the view is built, so the view shows the preset names at once.
        setupDefaultInputAndOutputs();
        initializeView();
    }

    @Override
    public void testDigitalOutput(String aliasOutputName) {
        // The alias name is handed to the output service as it is; a failure is logged and not
        // reported back to the view.
        setOutputState(aliasOutputName, true);
    }

    @Override
    public void stopDigitalOutputTest(String aliasOutputName) {
        setOutputState(aliasOutputName, false);
    }

    public void onBlowOffDigitalOutputSelected(int zoneId, String aliasOutputName) {
        // The view offers alias names, but the zone stores the default name, so the alias is
        // converted first. The digital output handlers rebuild the view and send no grip-zones
        // notification, unlike the analog input handler.
        String defaultOutputName = _digitalOutputAliasNameService.getDefaultNameFromAliasName(aliasOutputName);
        GripZoneModel gripZoneModel = getGripZoneModel(zoneId);
        gripZoneModel.setBlowoffDigitalOutput(defaultOutputName);
        _powerPickGripZoneIoChangeNotifier.notifyGripZoneIoChange(gripZoneModel);
        initializeView();
    }

    public void onVacuumDigitalOutputSelected(int zoneId, String aliasOutputName) {
        String defaultOutputName = _digitalOutputAliasNameService.getDefaultNameFromAliasName(aliasOutputName);
        GripZoneModel gripZoneModel = getGripZoneModel(zoneId);
        gripZoneModel.setVacuumDigitalOutput(defaultOutputName);
        _powerPickGripZoneIoChangeNotifier.notifyGripZoneIoChange(gripZoneModel);
        initializeView();
    }

    public void onVacuumLevelAnalogInputSelected(int zoneId, String aliasInputName) {
        // Analog inputs have their own alias service. After the per-zone notification, the whole
        // zone list is announced, and the view is not rebuilt.
        String defaultInputName = _analogInputAliasNameService.getDefaultNameFromAliasName(aliasInputName);
        GripZoneModel gripZoneModel = getGripZoneModel(zoneId);
        gripZoneModel.setVacuumLevelAnalogInput(defaultInputName);
        _powerPickGripZoneIoChangeNotifier.notifyGripZoneIoChange(gripZoneModel);
        notifyGripZonesChange();
    }

    public void setActiveZones(int numberOfActiveZones) {
        // The count must be in the model before the rebuild, because the view DTO holds zones 1 to
        // the active count. For example, going from 2 to 3 zones lets zone 3 receive presets and
        // appear in the view. Listeners are told about the count first and then about the zone
        // list.
        _powerPickInstallationModel.setNumberOfActiveZones(numberOfActiveZones);
        setupDefaultInputAndOutputs();
        initializeView();
        _powerPickActiveZonesChangeNotifier.notifyActiveZonesChange(numberOfActiveZones);
        notifyGripZonesChange();
    }

    private void initializeView() {
        // A new DTO is created on every call and the presenter is passed along, so the view is
        // rebuilt in full and calls back into this instance.
        _view.initialize(_powerPickViewInitializationDtoFactory.create(_powerPickInstallationModel), this);
    }

    private void setOutputState(String digitalOutputName, boolean isActivated) {
        try {
            // Only IoServiceException is caught and logged by its message; other exceptions still
            // reach the caller.
            _combinedDigitalOutputService.setOutputState(digitalOutputName, isActivated);
        } catch (IoServiceException e) {
            LOGGER.error(e.getMessage());
        }
    }

    private void setupDefaultInputAndOutputs() {
        // Presets every zone that getAllGripZones returns, while the view shows only zones 1 to
        // the active count.
        List<GripZoneModel> gripZones = _powerPickInstallationModel.getAllGripZones();
        for (GripZoneModel gripZone : gripZones) {
            setupOutputs(gripZone);
            setupInput(gripZone);
        }
    }

    private void setupOutputs(GripZoneModel gripZone) {
        if (_digitalOutputAliasNameService.canSelectPresetOutput(gripZone.getBlowoffDigitalOutput(), BLOW_OFF_ALIAS_OUTPUT_NAME)) {
            // The zone stores the default name converted from the preset alias, the same form the
            // selection handlers store. When the service refuses the preset, the zone keeps its
            // current output.
            gripZone.setBlowoffDigitalOutput(_digitalOutputAliasNameService.getDefaultNameFromAliasName(BLOW_OFF_ALIAS_OUTPUT_NAME));
        }
        if (_digitalOutputAliasNameService.canSelectPresetOutput(gripZone.getVacuumDigitalOutput(), VACUUM_ALIAS_OUTPUT_NAME)) {
            gripZone.setVacuumDigitalOutput(_digitalOutputAliasNameService.getDefaultNameFromAliasName(VACUUM_ALIAS_OUTPUT_NAME));
        }
    }

    private void setupInput(GripZoneModel gripZone) {
        // The PowerPick model is read on every call, so activating again after the model changes
        // presets the inputs for the new model.
        _powerPickAnalogInputConfigurationService.setPreselectedInputAccordingToModel(_powerPickInstallationModel.getPowerPickModel(), gripZone);
    }

    private GripZoneModel getGripZoneModel(int gripZoneId) {
        // The id is passed through unchanged; the view DTO lists zones from id 1, so ids from the
        // view use that numbering.
        return _powerPickInstallationModel.getGripZone(gripZoneId);
    }

    private void notifyGripZonesChange() {
        // Sends the full zone list rather than only the zone that changed.
        _powerPickGripZonesChangeNotifier.notifyGripZonesChange(_powerPickInstallationModel.getAllGripZones());
    }
}
