package com.albevan.robot.core.io;

public interface AnalogInputService {
    /**
     * The present value, in volts, of the analog input with this default name, e.g. "analog_in[0]".
     */
    double getInputValue(String defaultInputName) throws InputServiceException;
}
