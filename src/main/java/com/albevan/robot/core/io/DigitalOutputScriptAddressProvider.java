package com.albevan.robot.core.io;

public interface DigitalOutputScriptAddressProvider {
    /**
     * The output's number in generated URScript, as a decimal integer.
     */
    String getOutputScriptAddress(String defaultOutputName, DigitalOutputType outputType);
}
