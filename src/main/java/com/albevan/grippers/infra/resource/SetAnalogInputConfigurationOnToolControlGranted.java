package com.albevan.grippers.infra.resource;

import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControllable;

/**
 * The other use of the analog input pins: as analog inputs, read by the PowerPick's vacuum level.
 */
public class SetAnalogInputConfigurationOnToolControlGranted {

    public void onControlGranted(ToolIOInterfaceControllable controllable) {
        controllable.setAnalogInputModeConfig(controllable.getAnalogInputModeConfigFactory().createAnalogInputConfig());
    }
}
