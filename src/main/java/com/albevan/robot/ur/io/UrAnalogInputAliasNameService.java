/*
 * Translates between the display names (aliases) users give the robot's analog inputs and their
 * default names. Each method streams the IOModel's AnalogIO objects afresh, narrowed to inputs and
 * then by IoFilterFactory predicates, so answers follow the model as it stands at each call.
 */
package com.albevan.robot.ur.io;

import com.google.inject.Inject;
import com.albevan.robot.core.io.AnalogInputAliasNameService;
import com.ur.urcap.api.domain.io.AnalogIO;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class UrAnalogInputAliasNameService implements AnalogInputAliasNameService {

    private final IOModel _ioModel;
    private final IoFilterFactory _ioFilterFactory;

    @Inject
    public UrAnalogInputAliasNameService(IOModel ioModel, IoFilterFactory ioFilterFactory) {
        _ioModel = ioModel;
        _ioFilterFactory = ioFilterFactory;
    }

    @Override
    public String getDefaultNameFromAliasName(String aliasName) {
        // The first input whose display name matches wins; e.g. an input shown as "Pressure" with
        // default name "analog_in[2]" turns "Pressure" into "analog_in[2]".
        return getInputs()
                .filter(_ioFilterFactory.createDisplayNameFilter(aliasName))
                .map(IO::getDefaultName)
                .findFirst()
                .orElse(aliasName);
    }

    @Override
    public boolean canSelectPresetInput(String currentInputName, String presetAliasName) {
        return currentInputName.isEmpty() && getInputs().anyMatch(_ioFilterFactory.createDisplayNameFilter(presetAliasName));
    }

    @Override
    public boolean canSelectPresetStandardInput(String currentInputName, String presetAliasName) {
        // Unlike canSelectPresetInput, tool inputs are left out by keeping only the STANDARD
        // interface type before the name match.
        return currentInputName.isEmpty() && getInputs()
                .filter(_ioFilterFactory.createInterfaceFilter(IO.InterfaceType.STANDARD))
                .anyMatch(_ioFilterFactory.createDisplayNameFilter(presetAliasName));
    }

    @Override
    public List<String> getInputsAliasList() {
        return getInputs().map(IO::getDisplayName).collect(Collectors.toList());
    }

    private Stream<AnalogIO> getInputs() {
        // getIOs(AnalogIO.class) also yields analog outputs, so the input filter drops them here
        // for every caller.
        return _ioModel.getIOs(AnalogIO.class).stream().filter(_ioFilterFactory.createInputFilter());
    }
}
