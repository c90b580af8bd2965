/*
 * Runs as one step when the tool I/O interface is granted. Through the given controllable, it
 * writes the supply voltage first and then a digital output mode config built by the
 * controllable's own factory.
 */
package com.albevan.grippers.infra.resource;

import com.ur.urcap.api.domain.resource.tooliointerface.StandardDigitalOutputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.ToolIOInterface;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControllable;

/**
 * The outputs part of SetConfigurationOnToolControlGranted: 24 V, and both digital outputs sinking
 * NPN.
 */
public class SetOutputConfigurationOnToolControlGranted {

    public void onControlGranted(ToolIOInterfaceControllable controllable) {
        controllable.setOutputVoltage(ToolIOInterface.OutputVoltage.OUTPUT_VOLTAGE_24V);
        // The two arguments give the modes of the first and the second digital output, in that
        // order.
        controllable.setDigitalOutputModeConfig(controllable.getDigitalOutputModeConfigFactory()
                .createStandardDigitalOutputModeConfig(StandardDigitalOutputModeConfig.OutputMode.SINKING_NPN,
                                                       StandardDigitalOutputModeConfig.OutputMode.SINKING_NPN));
    }
}
