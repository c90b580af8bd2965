/*
 * Finds one input of a given IO subtype by its default name in the IOModel, for the input services
 * that hold this factory.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.InputServiceException;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;

/**
 * Looks up the robot's inputs for the input services.
 */
public class UrInputServiceFactory {

    private final IOModel _ioModel;
    private final IoFilterFactory _ioFilterFactory;

    public UrInputServiceFactory(IOModel ioModel, IoFilterFactory ioFilterFactory) {
        _ioModel = ioModel;
        _ioFilterFactory = ioFilterFactory;
    }

    /**
     * Filters getIOs(ioType) to inputs whose default name is exactly equal and returns the first;
     * none found throws InputServiceException naming it, e.g. "analog_in[7]" on a robot without
     * that input.
     */
    public <T extends IO> T getInput(Class<T> ioType, String defaultName) throws InputServiceException {
        return _ioModel.getIOs(ioType).stream()
                .filter(_ioFilterFactory.createInputFilter())
                .filter(_ioFilterFactory.createDefaultNameFilter(defaultName))
                .findFirst()
                .orElseThrow(() -> new InputServiceException("The robot has no input named \"" + defaultName + "\""));
    }
}
