/*
 * Sets and classifies the robot's digital outputs by searching the IOModel's DigitalIO objects,
 * keeping only outputs, then applying a name predicate from IoFilterFactory. The search is redone
 * on every call against the model as it stands. Setting accepts a default name or an alias, while
 * classification accepts only default names.
 */
package com.albevan.robot.ur.io;

import com.google.inject.Inject;
import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.robot.core.io.DigitalOutputType;
import com.albevan.robot.core.io.IoServiceException;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class UrCombinedDigitalOutputService implements CombinedDigitalOutputService {

    private final IOModel _ioModel;
    private final IoFilterFactory _ioFilterFactory;

    @Inject
    public UrCombinedDigitalOutputService(IOModel ioModel, IoFilterFactory ioFilterFactory) {
        _ioModel = ioModel;
        _ioFilterFactory = ioFilterFactory;
    }

    @Override
    public void setOutputState(String outputName, boolean on) throws IoServiceException {
        // Either name kind is accepted, and findFirst takes the first output in model order
        // matching either; e.g. if "Gripper" is the alias of "digital_out[3]", both names reach
        // that output.
        DigitalIO output = findOutput(_ioFilterFactory.createDefaultNameFilter(outputName)
                                              .or(_ioFilterFactory.createDisplayNameFilter(outputName)))
                .orElseThrow(() -> new IoServiceException("The robot has no digital output named \"" + outputName + "\""));
        output.setValue(on);
    }

    @Override
    public DigitalOutputType getOutputTypeFromDefaultName(String defaultOutputName) {
        // Unlike setOutputState, an unknown name throws the unchecked IllegalArgumentException,
        // not IoServiceException.
        DigitalIO output = findOutput(_ioFilterFactory.createDefaultNameFilter(defaultOutputName))
                .orElseThrow(() -> new IllegalArgumentException("The robot has no digital output named \"" + defaultOutputName + "\""));
        // Only TOOL maps to TOOL; every other interface type reports STANDARD.
        return output.getInterfaceType() == IO.InterfaceType.TOOL ? DigitalOutputType.TOOL : DigitalOutputType.STANDARD;
    }

    @Override
    public List<String> getOutputsAliasList() {
        return _ioModel.getIOs(DigitalIO.class).stream()
                .filter(_ioFilterFactory.createOutputFilter())
                .map(IO::getDisplayName)
                .collect(Collectors.toList());
    }

    private Optional<DigitalIO> findOutput(Predicate<IO> nameFilter) {
        return _ioModel.getIOs(DigitalIO.class).stream()
                .filter(_ioFilterFactory.createOutputFilter())
                .filter(nameFilter)
                .findFirst();
    }
}
