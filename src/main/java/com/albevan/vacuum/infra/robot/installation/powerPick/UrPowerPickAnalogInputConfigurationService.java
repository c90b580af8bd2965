/*
 * Fills in the vacuum-level analog input of a grip zone when a PowerPick gripper is configured,
 * choosing the source by gripper model. For the single PowerPick, it asks the injected alias
 * service whether a preset standard input can be used for the zone's alias and, if so, stores that
 * alias's default name. For the PowerPick Multi, it only fills an empty input, using a fixed
 * zone-to-input table that covers zones 1 and 2. The zone model passed in is changed in place;
 * nothing is returned.
 */
package com.albevan.vacuum.infra.robot.installation.powerPick;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.albevan.robot.core.io.AnalogInputAliasNameService;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.powerPick.service.PowerPickAnalogInputConfigurationService;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;

import java.util.Map;

public class UrPowerPickAnalogInputConfigurationService implements PowerPickAnalogInputConfigurationService {

    private static final int GRIP_ZONE_ID_1 = 1;
    private static final int GRIP_ZONE_ID_2 = 2;
    private static final String POWER_PICK_MULTI_ZONE_1_ANALOG_INPUT_NAME = "analog_in[3]";
    private static final String POWER_PICK_MULTI_ZONE_2_ANALOG_INPUT_NAME = "analog_in[2]";
    /**
     * Fixed lookup used only for the Multi model: zone 1 reads "analog_in[3]" and zone 2 reads
     * "analog_in[2]", so the zone numbers do not match the input indices.
     */
    private static final Map<Integer, String> GRIP_ZONE_TO_ANALOG_INPUT_NAME_MAP =
            ImmutableMap.of(GRIP_ZONE_ID_1, POWER_PICK_MULTI_ZONE_1_ANALOG_INPUT_NAME,
                    GRIP_ZONE_ID_2, POWER_PICK_MULTI_ZONE_2_ANALOG_INPUT_NAME
            );

    /**
     * The zone id is appended to this prefix, so zone 2 gets the alias "ppick_vac_lvl_2".
     */
    private static final String VACUUM_LEVEL_ALIAS_INPUT_NAME = "ppick_vac_lvl_";

    private final AnalogInputAliasNameService _analogInputAliasNameService;

    @Inject
    public UrPowerPickAnalogInputConfigurationService(AnalogInputAliasNameService analogInputAliasNameService) {
        _analogInputAliasNameService = analogInputAliasNameService;
    }

    /**
     * Any model other than the two PowerPick variants is rejected with an
     * IllegalArgumentException, so callers must only pass PowerPick models.
     */
    public void setPreselectedInputAccordingToModel(VacuumGripperModel vacuumGripperModel, GripZoneModel gripZoneModel) {
        switch (vacuumGripperModel) {
            case POWERPICK:
                setupPowerPickInput(gripZoneModel);
                break;
            case POWERPICK_MULTI:
                setupPowerPickMultiInput(gripZoneModel);
                break;
            default:
                throw new IllegalArgumentException("PowerPick model not found to set input.");
        }
    }

    private void setupPowerPickInput(GripZoneModel gripZoneModel) {
        // The current input and the zone's alias go to the alias service together; the zone is
        // changed only when the service accepts the preset, and is otherwise left as it is.
        if (_analogInputAliasNameService.canSelectPresetStandardInput(
                gripZoneModel.getVacuumLevelAnalogInput(),
                getVacuumLevelAliasName(gripZoneModel))) {
            String defaultNameFromAliasName = _analogInputAliasNameService
                    .getDefaultNameFromAliasName(getVacuumLevelAliasName(gripZoneModel));
            gripZoneModel.setVacuumLevelAnalogInput(defaultNameFromAliasName);
        }
    }

    private void setupPowerPickMultiInput(GripZoneModel gripZoneModel) {
        // Only an empty input is filled, so an input the user already chose is kept.
        if (gripZoneModel.getVacuumLevelAnalogInput().equals("")) {
            int gripZoneId = gripZoneModel.getId();
            // Throw an exception if selected gripzone is not 1 or 2 because PowerPick multi can only have 2 Zones
            if (gripZoneId < GRIP_ZONE_ID_1 || gripZoneId > GRIP_ZONE_ID_2) {
                throw new IllegalArgumentException("Only Zone 1 and 2 are supported with the PowerPick Multi.");
            }
            // The range check above ensures this lookup always finds an entry.
            String analogInputName = GRIP_ZONE_TO_ANALOG_INPUT_NAME_MAP.get(gripZoneId);
            gripZoneModel.setVacuumLevelAnalogInput(analogInputName);
        }
    }

    private String getVacuumLevelAliasName(GripZoneModel gripZone) {
        return VACUUM_LEVEL_ALIAS_INPUT_NAME + gripZone.getId();
    }
}
