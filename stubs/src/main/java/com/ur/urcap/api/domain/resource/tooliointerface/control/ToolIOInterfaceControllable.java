// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.resource.tooliointerface.control;

import com.ur.urcap.api.domain.resource.tooliointerface.AnalogInputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.DigitalOutputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.ToolIOInterface;

public interface ToolIOInterfaceControllable {
    void setOutputVoltage(ToolIOInterface.OutputVoltage voltage);

    void setDigitalOutputModeConfig(DigitalOutputModeConfig config);

    void setAnalogInputModeConfig(AnalogInputModeConfig config);

    AnalogInputModeConfigFactory getAnalogInputModeConfigFactory();

    DigitalOutputModeConfigFactory getDigitalOutputModeConfigFactory();
}
