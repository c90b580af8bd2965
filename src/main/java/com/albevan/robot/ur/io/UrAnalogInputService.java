/*
 * Reads an analog input by asking UrInputServiceFactory for the AnalogIO input with the given
 * default name and returning its getValue(); an unknown name surfaces as the lookup's
 * InputServiceException.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.AnalogInputService;
import com.albevan.robot.core.io.InputServiceException;
import com.ur.urcap.api.domain.io.AnalogIO;

public class UrAnalogInputService implements AnalogInputService {

    private final UrInputServiceFactory _inputServiceFactory;
    private final IoFilterFactory _ioFilterFactory;

    public UrAnalogInputService(UrInputServiceFactory inputServiceFactory, IoFilterFactory ioFilterFactory) {
        _inputServiceFactory = inputServiceFactory;
        _ioFilterFactory = ioFilterFactory;
    }

    @Override
    public double getInputValue(String defaultInputName) throws InputServiceException {
        return _inputServiceFactory.getInput(AnalogIO.class, defaultInputName).getValue();
    }
}
