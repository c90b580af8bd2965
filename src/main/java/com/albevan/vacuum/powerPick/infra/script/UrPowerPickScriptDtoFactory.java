/*
 * Builds the UrPowerPickScriptDto that drives a vacuum grip or release. It turns a program or
 * toolbar model, plus the installation's per-zone IO names, into numeric output and input ids and
 * timing values in seconds. createForRuntime and createForTest share one private path and differ
 * only in whether the script waits for blowoff and whether palletizer zones may be used. The
 * toolbar path fills the grip-check and release fields with fixed constants. Each path first
 * narrows the zone selection to selected zones within the installation's active count, then maps
 * those zones to ids through the shared helpers.
 */
package com.albevan.vacuum.powerPick.infra.script;

import com.google.inject.Inject;
import com.albevan.measurement.unit.Units;
import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.robot.core.io.DigitalOutputScriptAddressProvider;
import com.albevan.robot.core.io.DigitalOutputType;
import com.albevan.robot.ur.io.UrscriptAnalogInputNameParser;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.model.PowerPickProgramModel;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDto;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.model.PowerPickToolbarModel;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class UrPowerPickScriptDtoFactory implements PowerPickScriptDtoFactory {
    /**
     * Values the toolbar path sends in place of program settings it lacks: no minimum duration or
     * fixed wait, a zero minimum vacuum and release threshold, and a one-second blowoff.
     */
    private static final int TOOLBAR_FIXED_WAIT_DURATION_SECONDS = 0;
    private static final int TOOLBAR_MINIMUM_DURATION_SECONDS = 0;
    private static final int TOOLBAR_MINIMUM_VACUUM = 0;
    private static final boolean TOOLBAR_MUST_WAIT_UNTIL_TARGET_VACUUM_IS_REACHED = true;
    private static final boolean TOOLBAR_MUST_STOP_PROGRAM_IF_BELOW_MINIMUM_VACUUM = false;
    private static final boolean TOOLBAR_WAIT_FOR_RELEASE_TO_COMPLETE = false;
    private static final int TOOLBAR_RELEASE_VACUUM_THRESHOLD = 0;
    private static final int TOOLBAR_BLOWOFF_DURATION_SECONDS = 1;
    /**
     * Named booleans so each call to create states which option it picks instead of passing a bare
     * true or false.
     */
    private static final boolean WAIT_FOR_BLOWOFF_TO_COMPLETE = true;
    private static final boolean DO_NOT_WAIT_FOR_BLOWOFF_TO_COMPLETE = false;
    private static final boolean AUTOMATIC_PALLETIZER_ZONES_ALLOWED = true;
    private static final boolean DO_NOT_USE_AUTOMATIC_PALLETIZER_ZONES = false;
    private static final boolean DO_NOT_INCLUDE_UNUSED_IOS = false;
    /**
     * Placeholder id for a zone whose IO name is "None"; it reaches the lists only when unused IOs
     * are kept.
     */
    private static final int UNUSED_IO_ID = -1;

    /**
     * The first two collaborators turn a digital output name into its numeric script address. The
     * grip-check factory supplies minimum-vacuum and zone settings for programs, and the parser
     * turns an analog input name into an input id.
     */
    private final DigitalOutputScriptAddressProvider _digitalOutputScriptAddressProvider;
    private final CombinedDigitalOutputService _combinedDigitalOutputService;
    private final PowerPickGripCheckScriptDtoFactory _gripCheckScriptDtoFactory;
    private final UrscriptAnalogInputNameParser _urscriptAnalogInputNameParser;

    @Inject
    public UrPowerPickScriptDtoFactory(
            DigitalOutputScriptAddressProvider digitalOutputScriptAddressProvider,
            CombinedDigitalOutputService combinedDigitalOutputService,
            PowerPickGripCheckScriptDtoFactory powerPickGripCheckScriptDtoFactory,
            UrscriptAnalogInputNameParser urscriptAnalogInputNameParser
    ) {
        _digitalOutputScriptAddressProvider = digitalOutputScriptAddressProvider;
        _combinedDigitalOutputService = combinedDigitalOutputService;
        _gripCheckScriptDtoFactory = powerPickGripCheckScriptDtoFactory;
        _urscriptAnalogInputNameParser = urscriptAnalogInputNameParser;
    }

    /**
     * Runtime grip or release: the script does not wait for blowoff to finish, and palletizer
     * zones follow what the program model reports.
     */
    public PowerPickScriptDto createForRuntime(
            VacuumCommandAction action,
            PowerPickProgramModel model,
            PowerPickInstallationModel powerPickInstallationModel
    ) {
        return create(action, model, powerPickInstallationModel, DO_NOT_WAIT_FOR_BLOWOFF_TO_COMPLETE, AUTOMATIC_PALLETIZER_ZONES_ALLOWED);
    }

    /**
     * Test run: waits for blowoff to complete and never uses palletizer zones, so zones with
     * "None" IOs are always filtered out of the id lists.
     */
    public PowerPickScriptDto createForTest(
            VacuumCommandAction action,
            PowerPickProgramModel model,
            PowerPickInstallationModel powerPickInstallationModel
    ) {
        return create(action, model, powerPickInstallationModel, WAIT_FOR_BLOWOFF_TO_COMPLETE, DO_NOT_USE_AUTOMATIC_PALLETIZER_ZONES);
    }

    /**
     * Toolbar action: unused IOs are always dropped and only the timeout, target vacuum and
     * blowoff flag come from the model. Every grip-check and release setting is a constant, so the
     * script waits for the target vacuum but never stops the program on low vacuum.
     */
    public PowerPickScriptDto create(VacuumCommandAction action, PowerPickToolbarModel model, PowerPickInstallationModel powerPickInstallationModel) {
        List<Integer> selectedActiveZones = getSelectedActiveZones(powerPickInstallationModel, model.getZonesSelection());

        final boolean includeAllIosIncludingThoseDefinedAsNone = DO_NOT_INCLUDE_UNUSED_IOS;
        final List<Integer> blowoffOutputs = getBlowoffOutputIds(selectedActiveZones, powerPickInstallationModel, includeAllIosIncludingThoseDefinedAsNone);
        final List<Integer> vacuumOutputs = getVacuumOutputIds(selectedActiveZones, powerPickInstallationModel, includeAllIosIncludingThoseDefinedAsNone);


        // The tool-input flag changes how the parser maps an analog input name to an id, so it is
        // read once and applied to every zone.
        final boolean useToolInput = powerPickInstallationModel.useToolInputs();
        final List<Integer> vacuumLevelInputs = getVacuumLevelInputIds(selectedActiveZones, powerPickInstallationModel, useToolInput, includeAllIosIncludingThoseDefinedAsNone);

        double vacuumTimeoutSeconds = model.getTimeout().getValue(Units.SECONDS);
        int targetVacuum = model.getTargetVacuum();
        boolean blowoffEnabled = model.isBlowoffEnabled();
        // The grip waits for the target on the selected zones whose vacuum level is read.
        final List<Integer> vacuumLevelZoneIds = selectedActiveZones.stream()
                .filter(zoneId -> isIoUsed(powerPickInstallationModel.getGripZone(zoneId).getVacuumLevelAnalogInput())).collect(Collectors.toList());

        return new UrPowerPickScriptDto(
                action.getName(),
                blowoffOutputs,
                vacuumOutputs,
                vacuumLevelInputs,
                TOOLBAR_MINIMUM_DURATION_SECONDS,
                vacuumTimeoutSeconds,
                targetVacuum,
                TOOLBAR_FIXED_WAIT_DURATION_SECONDS,
                TOOLBAR_MINIMUM_VACUUM,
                TOOLBAR_MUST_WAIT_UNTIL_TARGET_VACUUM_IS_REACHED,
                TOOLBAR_MUST_STOP_PROGRAM_IF_BELOW_MINIMUM_VACUUM,
                vacuumLevelZoneIds,
                TOOLBAR_WAIT_FOR_RELEASE_TO_COMPLETE,
                TOOLBAR_RELEASE_VACUUM_THRESHOLD,
                blowoffEnabled,
                TOOLBAR_BLOWOFF_DURATION_SECONDS,
                WAIT_FOR_BLOWOFF_TO_COMPLETE,
                DO_NOT_USE_AUTOMATIC_PALLETIZER_ZONES
        );
    }

    /**
     * The palletizer flag is decided in two steps: the model decides whether it is used, given
     * whether the installation supports it, and the caller can override that with false. The
     * result also decides whether zones with "None" IOs stay in the lists as -1, which gives every
     * list one entry per selected zone.
     */
    private PowerPickScriptDto create(VacuumCommandAction action,
                                      PowerPickProgramModel model,
                                      PowerPickInstallationModel powerPickInstallationModel,
                                      boolean waitForBlowoffToComplete,
                                      boolean automaticPalletizerZonesAllowed
    ) {
        boolean automaticPalletizerZonesUsedInModel = model.isAutomaticPalletizerZonesUsed(powerPickInstallationModel.isModelThatSupportsAutomaticPalletizerZones());
        boolean automaticPalletizerZonesUsedInScript = automaticPalletizerZonesAllowed ? automaticPalletizerZonesUsedInModel : DO_NOT_USE_AUTOMATIC_PALLETIZER_ZONES;
        boolean includeAllIosIncludingThoseDefinedAsNone = automaticPalletizerZonesUsedInScript;

        List<Integer> selectedActiveZones = getSelectedActiveZones(powerPickInstallationModel, model.getZonesSelection());

        final List<Integer> blowoffOutputs = getBlowoffOutputIds(selectedActiveZones, powerPickInstallationModel, includeAllIosIncludingThoseDefinedAsNone);
        final List<Integer> vacuumOutputs = getVacuumOutputIds(selectedActiveZones, powerPickInstallationModel, includeAllIosIncludingThoseDefinedAsNone);

        final boolean useToolInput = powerPickInstallationModel.useToolInputs();
        final List<Integer> vacuumLevelInputs = getVacuumLevelInputIds(selectedActiveZones, powerPickInstallationModel, useToolInput, includeAllIosIncludingThoseDefinedAsNone);

        // Every duration is converted to seconds before it goes into the DTO.
        double minimumDurationSeconds = model.getMinimumDuration().getValue(Units.SECONDS);
        double vacuumTimeoutSeconds = model.getVacuumTimeout().getValue(Units.SECONDS);
        int targetVacuum = model.getTargetVacuum();
        double fixedWaitDurationSeconds = model.getFixedWaitDuration().getValue(Units.SECONDS);
        boolean mustWaitUntilTargetVacuumIsReached = model.mustWaitForVacuum();

        // Receives the same selected zones, and its minimum vacuum, stop flag and active zone ids
        // replace the toolbar constants in the script.
        PowerPickGripCheckScriptDto gripCheckScriptDto = _gripCheckScriptDtoFactory.create(
                model,
                powerPickInstallationModel,
                selectedActiveZones
        );

        boolean waitForReleaseToComplete = model.mustWaitForVacuum();
        int releaseVacuumThreshold = model.getReleaseVacuumThreshold();
        boolean blowoffEnabled = model.isBlowoffEnabled();
        double blowoffDurationSeconds = model.getBlowoffDuration().getValue(Units.SECONDS);

        return new UrPowerPickScriptDto(
                action.getName(),
                blowoffOutputs,
                vacuumOutputs,
                vacuumLevelInputs,
                minimumDurationSeconds,
                vacuumTimeoutSeconds,
                targetVacuum,
                fixedWaitDurationSeconds,
                gripCheckScriptDto.getMinimumVacuum(),
                mustWaitUntilTargetVacuumIsReached,
                gripCheckScriptDto.mustStopProgramIfBelowMinimumVacuum(),
                gripCheckScriptDto.getActiveZoneIds(),
                waitForReleaseToComplete,
                releaseVacuumThreshold,
                blowoffEnabled,
                blowoffDurationSeconds,
                waitForBlowoffToComplete,
                automaticPalletizerZonesUsedInScript
        );
    }


    private Map<Integer, Boolean> useAllZones(Map<Integer, Boolean> zonesSelectionInModel) {
        return zonesSelectionInModel.keySet()
                .stream()
                .collect(Collectors.toMap(key -> key, value -> true));
    }

    /**
     * Keeps keys whose value is true and that do not exceed the active zone count, in the map's
     * iteration order; e.g. {1:true, 2:false, 3:true} with 2 active zones gives [1]. An empty or
     * all-false map yields an empty list, which leaves every id list empty.
     */
    private List<Integer> getSelectedActiveZones(PowerPickInstallationModel powerPickInstallationModel, Map<Integer, Boolean> zoneSelectionMap) {
        final int numberOfZones = powerPickInstallationModel.getNumberOfActiveZones();

        return zoneSelectionMap.entrySet().stream()
                .filter(entry -> entry.getValue() && entry.getKey() <= numberOfZones)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    private List<Integer> getBlowoffOutputIds(List<Integer> zonesSelection, PowerPickInstallationModel powerPickInstallationModel, boolean includeAllIosIncludingThoseDefinedAsNone) {
        return getOutputIds(zonesSelection, powerPickInstallationModel, GripZoneModel::getBlowoffDigitalOutput, includeAllIosIncludingThoseDefinedAsNone);
    }

    private List<Integer> getVacuumOutputIds(List<Integer> zonesSelection, PowerPickInstallationModel powerPickInstallationModel, boolean includeAllIosIncludingThoseDefinedAsNone) {
        return getOutputIds(zonesSelection, powerPickInstallationModel, GripZoneModel::getVacuumDigitalOutput, includeAllIosIncludingThoseDefinedAsNone);
    }

    /**
     * Looks up each zone's grip model, extracts one output name and converts it to a numeric
     * address. For example, zones [1, 3] where zone 3's blowoff is "None" give [address of 1] when
     * unused IOs are dropped and [address of 1, -1] when they are kept.
     */
    private List<Integer> getOutputIds(
            List<Integer> zonesSelection,
            PowerPickInstallationModel powerPickInstallationModel,
            Function<GripZoneModel, String> outputNameExtractor,
            boolean includeAllIosIncludingThoseDefinedAsNone) {
        return zonesSelection.stream()
                .map(powerPickInstallationModel::getGripZone)
                .map(outputNameExtractor)
                .filter(outputName -> includeAllIosIncludingThoseDefinedAsNone || isIoUsed(outputName))
                .map(this::getOutputId)
                .collect(Collectors.toList());
    }

    /**
     * Resolves the output's type from its name, then fetches that type's script address;
     * Integer.parseInt throws NumberFormatException if the address is not a plain integer.
     */
    private int getOutputId(String outputName) {
        if (!isIoUsed(outputName)) {
            return	UNUSED_IO_ID;
        }
        DigitalOutputType outputType = _combinedDigitalOutputService.getOutputTypeFromDefaultName(outputName);
        String outputId = _digitalOutputScriptAddressProvider.getOutputScriptAddress(outputName, outputType);
        return Integer.parseInt(outputId);
    }

    /**
     * Same pattern as getOutputIds, applied to the vacuum level analog input: a kept "None"
     * becomes -1, and other names are parsed according to the tool-input flag.
     */
    private List<Integer> getVacuumLevelInputIds(List<Integer> zonesSelection,
                                                 PowerPickInstallationModel powerPickInstallationModel,
                                                 boolean useToolInput,
                                                 boolean includeAllIosIncludingThoseDefinedAsNone) {
        return zonesSelection.stream()
                .map(powerPickInstallationModel::getGripZone)
                .map(GripZoneModel::getVacuumLevelAnalogInput)
                .filter(inputName -> includeAllIosIncludingThoseDefinedAsNone || isIoUsed(inputName))
                .map(inputName -> getInputIdFromName(useToolInput, inputName))
                .collect(Collectors.toList());
    }

    private int getInputIdFromName(boolean useToolInput, String input) {
        if (!isIoUsed(input)) {
            return	UNUSED_IO_ID;
        }
        return _urscriptAnalogInputNameParser.getInputIdFromName(useToolInput, input);
    }


    /**
     * "None" is the only name treated as unused; a null name would throw NullPointerException from
     * equals.
     */
    private boolean isIoUsed(String ioName) {
        return !ioName.equals("None");
    }
}
