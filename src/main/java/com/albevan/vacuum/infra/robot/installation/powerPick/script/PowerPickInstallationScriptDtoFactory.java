package com.albevan.vacuum.infra.robot.installation.powerPick.script;

import com.google.inject.Inject;
import com.albevan.robot.ur.io.UrscriptAnalogInputNameParser;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The active zones 1 to n and the analog input that reads each one's vacuum level: a control box
 * input, or a tool input for a PowerPick that uses them. A zone whose input is not chosen yet (""),
 * not used ("None") or of the other kind (left from the other PowerPick model) has none.
 */
public class PowerPickInstallationScriptDtoFactory {

    private static final String READ_STANDARD_ANALOG_IN_FUNCTION = "get_standard_analog_in";
    private static final String READ_TOOL_ANALOG_IN_FUNCTION = "get_tool_analog_in";
    private static final String NOT_USED = "None";
    /**
     * URScript reads the inputs 0 and 1 of the control box, or of the tool.
     */
    private static final int INPUTS_OF_A_KIND = 2;

    private final UrscriptAnalogInputNameParser _analogInputNameParser;

    @Inject
    public PowerPickInstallationScriptDtoFactory(UrscriptAnalogInputNameParser analogInputNameParser) {
        _analogInputNameParser = analogInputNameParser;
    }

    public PowerPickInstallationScriptDto create(PowerPickInstallationModel powerPickInstallationModel) {
        boolean useToolInputs = powerPickInstallationModel.useToolInputs();
        List<Integer> activeZoneIds = new ArrayList<>();
        Map<Integer, Integer> vacuumLevelInputs = new LinkedHashMap<>();
        for (GripZoneModel gripZone : powerPickInstallationModel.getAllGripZones()) {
            activeZoneIds.add(gripZone.getId());
            String inputName = gripZone.getVacuumLevelAnalogInput();
            if (!inputName.isEmpty() && !inputName.equals(NOT_USED)) {
                int input = _analogInputNameParser.getInputIdFromName(useToolInputs, inputName);
                if (input >= 0 && input < INPUTS_OF_A_KIND) {
                    vacuumLevelInputs.put(gripZone.getId(), input);
                }
            }
        }
        return new PowerPickInstallationScriptDto(activeZoneIds, vacuumLevelInputs,
                useToolInputs ? READ_TOOL_ANALOG_IN_FUNCTION : READ_STANDARD_ANALOG_IN_FUNCTION);
    }
}
