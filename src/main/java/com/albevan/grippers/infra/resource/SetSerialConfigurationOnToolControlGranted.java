package com.albevan.grippers.infra.resource;

import com.ur.urcap.api.domain.resource.tooliointerface.CommunicationInterfaceConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControllable;

/**
 * The serial part of SetConfigurationOnToolControlGranted: the analog input pins as the grippers'
 * serial link, 115200 baud, no parity, one stop bit, RX idle 1.5 and TX idle 3.5 characters.
 */
public class SetSerialConfigurationOnToolControlGranted {

    private static final double RX_IDLE_CHARS = 1.5;
    private static final double TX_IDLE_CHARS = 3.5;

    public void onControlGranted(ToolIOInterfaceControllable controllable) {
        controllable.setAnalogInputModeConfig(controllable.getAnalogInputModeConfigFactory()
                .createCommunicationInterfaceConfig(CommunicationInterfaceConfig.BaudRate.BAUD_115200,
                                                    CommunicationInterfaceConfig.Parity.NONE,
                                                    CommunicationInterfaceConfig.StopBits.ONE,
                                                    RX_IDLE_CHARS,
                                                    TX_IDLE_CHARS));
    }
}
