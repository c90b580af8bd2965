/*
 * Builds a PowerPickViewInitializationDto from the installation model. Output alias names come
 * unfiltered from the combined digital output service. Input alias names are filtered against the
 * analog I/Os of the IO model. One zone DTO is made per active zone by
 * GripZoneConfigurationDtoFactory. The model's tool-input flag both picks the input interface and
 * becomes the DTO's tool I/O flag. No state is kept between calls apart from the injected
 * services.
 */
package com.albevan.vacuum.ui.installation.powerPick;

import com.albevan.robot.core.io.AnalogInputAliasNameService;
import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.ur.urcap.api.domain.io.AnalogIO;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class PowerPickViewInitializationDtoFactory {

    private final CombinedDigitalOutputService _combinedDigitalOutputService;
    private final AnalogInputAliasNameService _analogInputAliasNameService;
    private final GripZoneConfigurationDtoFactory _gripZoneConfigurationDtoFactory;
    private final IOModel _ioModel;

    @Inject
    public PowerPickViewInitializationDtoFactory(CombinedDigitalOutputService combinedDigitalOutputService,
                                                 AnalogInputAliasNameService analogInputAliasNameService,
                                                 GripZoneConfigurationDtoFactory gripZoneConfigurationDtoFactory,
                                                 IOModel ioModel) {
        _combinedDigitalOutputService = combinedDigitalOutputService;
        _analogInputAliasNameService = analogInputAliasNameService;
        _gripZoneConfigurationDtoFactory = gripZoneConfigurationDtoFactory;
        _ioModel = ioModel;
    }

    /**
     * Alias lists are fetched on every call, so each rebuild of the view uses the latest lists. The
     * inputs are those that the model reads its levels on: the tool's for a PowerPick Multi, the
     * control box's for a PowerPick.
     */
    public PowerPickViewInitializationDto create(PowerPickInstallationModel powerPickInstallationModel) {
        List<String> outputAliasNames = _combinedDigitalOutputService.getOutputsAliasList();
        // For example, with aliases a and b, where a is a tool analog input and b a control box
        // one, the result is [a] when tool inputs are used and [b] otherwise.
        IO.InterfaceType inputType = powerPickInstallationModel.useToolInputs() ? IO.InterfaceType.TOOL : IO.InterfaceType.STANDARD;
        // The order of the alias list is kept. An alias that matches no analog I/O by display name
        // is dropped. The IO model's analog I/Os are fetched again for each alias.
        List<String> inputAliasNames = _analogInputAliasNameService.getInputsAliasList().stream()
                .filter(aliasName -> _ioModel.getIOs(AnalogIO.class).stream()
                        .anyMatch(input -> input.getDisplayName().equals(aliasName) && input.getInterfaceType() == inputType))
                .collect(Collectors.toList());

        List<GripZoneConfigurationDto> gripZoneDtos = new ArrayList<>();
        // Zones are fetched by 1-based id: with 3 active zones it asks for ids 1, 2 and 3 in that
        // order. A count of 0 or less gives an empty list.
        for (int i = 1; i <= powerPickInstallationModel.getNumberOfActiveZones(); ++i) {
            GripZoneModel model = powerPickInstallationModel.getGripZone(i);
            GripZoneConfigurationDto dto = _gripZoneConfigurationDtoFactory.create(model);
            gripZoneDtos.add(dto);
        }

        return new PowerPickViewInitializationDto(outputAliasNames, inputAliasNames, gripZoneDtos,
                powerPickInstallationModel.useToolInputs());
    }
}
