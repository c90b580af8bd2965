/*
 * Builds the data object for a vacuum pick script from a program model and the installation's grip
 * zones. The selected zones that exist in the installation are computed first. They then drive
 * three lookups: blow-off digital outputs, vacuum digital outputs and vacuum level analog inputs.
 * Any I/O named "None" is skipped, so each list can be shorter than the zone list. Durations are
 * converted to seconds. Grip-check values come from a separate factory that receives the same zone
 * list. Together these fill a single PowerPickScriptDto.
 */
package com.albevan.vacuum.powerPick.infra.script;

import com.google.inject.Inject;
import com.albevan.measurement.unit.Units;
import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.robot.core.io.DigitalOutputScriptAddressProvider;
import com.albevan.robot.core.io.DigitalOutputType;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PowerPickScriptDtoFactory {
    /**
     * Matches only the whole strings analog_in[0] and analog_in[1], and group 1 captures the
     * digit.
     */
    private static final Pattern ANALOG_INPUT_PATTERN = Pattern.compile("analog_in\\[([0-1])]");

    private final DigitalOutputScriptAddressProvider _digitalOutputScriptAddressProvider;
    private final CombinedDigitalOutputService _combinedDigitalOutputService;
    private final PowerPickGripCheckScriptDtoFactory _gripCheckScriptDtoFactory;


    @Inject
    public PowerPickScriptDtoFactory(DigitalOutputScriptAddressProvider digitalOutputScriptAddressProvider,
                                     CombinedDigitalOutputService combinedDigitalOutputService,
                                     PowerPickGripCheckScriptDtoFactory powerPickGripCheckScriptDtoFactory) {
        _digitalOutputScriptAddressProvider = digitalOutputScriptAddressProvider;
        _combinedDigitalOutputService = combinedDigitalOutputService;
        _gripCheckScriptDtoFactory = powerPickGripCheckScriptDtoFactory;
    }

    public PowerPickScriptDto create(PowerPickProgramModel model, PowerPickInstallationModel powerPickInstallationModel) {
        VacuumCommandAction vacuumAction = model.getVacuumAction();

        // Every id list below and the grip-check factory use this same filtered zone list, so
        // zones that are unselected or outside the installation never reach the script.
        List<Integer> selectedActiveZones = getSelectedActiveZones(model, powerPickInstallationModel);

        List<Integer> blowOffOutputIds = getBlowoffOutputIds(selectedActiveZones, powerPickInstallationModel);
        List<Integer> vacuumOutputIds = getVacuumOutputIds(selectedActiveZones, powerPickInstallationModel);
        List<Integer> vacuumLevelInputIds = getVacuumLevelInputIds(selectedActiveZones, powerPickInstallationModel);
        // Converted to seconds as a double, so a 1500 ms timeout is passed as 1.5.
        double vacuumTimeoutSeconds = model.getVacuumTimeout().getValue(Units.SECONDS);
        int targetVacuum = model.getTargetVacuum();
        boolean mustWaitUntilTargetVacuumIsReached = model.mustWaitForVacuum();

        PowerPickGripCheckScriptDto gripCheckScriptDto = _gripCheckScriptDtoFactory.create(model, powerPickInstallationModel, selectedActiveZones);

        boolean waitForReleaseToComplete = model.mustWaitForVacuum();
        int releaseVacuumTreshold = model.getReleaseVacuumThreshold();
        boolean blowoffEnabled = model.isBlowoffEnabled();
        double blowoffDurationSeconds = model.getBlowoffDuration().getValue(Units.SECONDS);

        // Arguments are positional, so their order must match the PowerPickScriptDto constructor
        // exactly.
        return new PowerPickScriptDto(vacuumAction.getName(),
                                        blowOffOutputIds,
                                        vacuumOutputIds,
                                        vacuumLevelInputIds,
                                        vacuumTimeoutSeconds,
                                        targetVacuum,
                                        gripCheckScriptDto.getMinimumVacuum(),
                                        mustWaitUntilTargetVacuumIsReached,
                                        gripCheckScriptDto.mustStopProgramIfBelowMinimumVacuum(),
                                        gripCheckScriptDto.getActiveZoneIds(),
                                        waitForReleaseToComplete,
                                        releaseVacuumTreshold,
                                        blowoffEnabled,
                                        blowoffDurationSeconds);
    }

    /**
     * Keeps the ids of zones marked true whose id does not exceed the installation's zone count,
     * in the map's iteration order. For example, {1:true, 2:false, 3:true} with 2 active zones
     * gives [1].
     */
    private List<Integer> getSelectedActiveZones(PowerPickProgramModel model, PowerPickInstallationModel powerPickInstallationModel) {
        Map<Integer, Boolean> zonesSelection = model.getZonesSelection();
        int numberOfZones = powerPickInstallationModel.getNumberOfActiveZones();
        return zonesSelection.entrySet().stream()
                .filter(entry -> entry.getValue() && entry.getKey() <= numberOfZones)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    private List<Integer> getBlowoffOutputIds(List<Integer> zonesSelection, PowerPickInstallationModel powerPickInstallationModel) {
        return getOutputIds(zonesSelection, powerPickInstallationModel, GripZoneModel::getBlowoffDigitalOutput);
    }

    private List<Integer> getVacuumOutputIds(List<Integer> zonesSelection, PowerPickInstallationModel powerPickInstallationModel) {
        return getOutputIds(zonesSelection, powerPickInstallationModel, GripZoneModel::getVacuumDigitalOutput);
    }

    /**
     * Maps each zone id to its GripZoneModel, takes the output name with the given extractor,
     * drops "None", and resolves the rest to numeric script addresses.
     */
    private List<Integer> getOutputIds(List<Integer> zonesSelection, PowerPickInstallationModel powerPickInstallationModel, Function<GripZoneModel, String> outputNameExtractor) {
        return zonesSelection.stream()
                .map(powerPickInstallationModel::getGripZone)
                .map(outputNameExtractor)
                .filter(this::isIoUsed)
                .map(this::getOutputId)
                .collect(Collectors.toList());
    }

    /**
     * The output type comes from the default name and then selects the script address, which must
     * be a decimal integer string or parseInt throws NumberFormatException.
     */
    private int getOutputId(String outputName) {
        DigitalOutputType outputType = _combinedDigitalOutputService.getOutputTypeFromDefaultName(outputName);
        String outputId = _digitalOutputScriptAddressProvider.getOutputScriptAddress(outputName, outputType);
        return Integer.parseInt(outputId);
    }

    private List<Integer> getVacuumLevelInputIds(List<Integer> zonesSelection, PowerPickInstallationModel powerPickInstallationModel) {
        return zonesSelection.stream()
                .map(powerPickInstallationModel::getGripZone)
                .map(GripZoneModel::getVacuumLevelAnalogInput)
                .filter(this::isIoUsed)
                .map(this::parseInputNumber)
                .collect(Collectors.toList());
    }

    /**
     * "None" is the name that marks a zone I/O as unassigned.
     */
    private boolean isIoUsed(String ioName) {
        return !ioName.equals("None");
    }

    /**
     * Turns "analog_in[1]" into 1. Any other form, such as "analog_in[2]", throws a
     * RuntimeException that carries the input text.
     */
    private int parseInputNumber(String input) {
        Matcher matcher = ANALOG_INPUT_PATTERN.matcher(input);
        if(!matcher.matches()) {
            throw new RuntimeException("Cannot parse input number: " + input);
        }
        return Integer.parseInt(matcher.group(1));
    }

}
