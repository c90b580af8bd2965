package com.albevan.robot.core.io;

import java.util.List;

/**
 * The robot's digital outputs, wherever they are wired. Outputs are named by their default name,
 * e.g. "digital_out[0]", or by the name the user gave them (alias).
 */
public interface CombinedDigitalOutputService {
    void setOutputState(String outputName, boolean on) throws IoServiceException;

    DigitalOutputType getOutputTypeFromDefaultName(String defaultOutputName);

    List<String> getOutputsAliasList();
}
