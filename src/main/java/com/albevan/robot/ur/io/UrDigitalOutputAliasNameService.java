/*
 * Maps the display names (aliases) of digital outputs to default names and checks whether a preset
 * output can be picked. Both go through findOutput, which takes the first digital output whose
 * display name equals the alias exactly.
 */
package com.albevan.robot.ur.io;

import com.google.inject.Inject;
import com.albevan.robot.core.io.DigitalOutputAliasNameService;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;

import java.util.Optional;

public class UrDigitalOutputAliasNameService implements DigitalOutputAliasNameService {

    private final IOModel _ioModel;
    private final IoFilterFactory _ioFilterFactory;

    @Inject
    public UrDigitalOutputAliasNameService(IOModel ioModel, IoFilterFactory ioFilterFactory) {
        _ioModel = ioModel;
        _ioFilterFactory = ioFilterFactory;
    }

    @Override
    public String getDefaultNameFromAliasName(String aliasName) {
        // E.g. an output shown as "Valve" with default name "digital_out[1]" turns "Valve" into
        // "digital_out[1]".
        return findOutput(aliasName).map(IO::getDefaultName).orElse(aliasName);
    }

    @Override
    public boolean canSelectPresetOutput(String currentOutputName, String presetAliasName) {
        // The empty-name check runs first, so once an output is chosen the model is not searched.
        return currentOutputName.isEmpty() && findOutput(presetAliasName).isPresent();
    }

    private Optional<DigitalIO> findOutput(String aliasName) {
        return _ioModel.getIOs(DigitalIO.class).stream()
                .filter(_ioFilterFactory.createOutputFilter())
                .filter(_ioFilterFactory.createDisplayNameFilter(aliasName))
                .findFirst();
    }
}
