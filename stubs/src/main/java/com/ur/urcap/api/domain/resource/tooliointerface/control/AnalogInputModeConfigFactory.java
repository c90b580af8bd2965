// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.resource.tooliointerface.control;

import com.ur.urcap.api.domain.resource.tooliointerface.AnalogInputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.CommunicationInterfaceConfig;

public interface AnalogInputModeConfigFactory {
    CommunicationInterfaceConfig createCommunicationInterfaceConfig(CommunicationInterfaceConfig.BaudRate baudRate,
                                                                    CommunicationInterfaceConfig.Parity parity,
                                                                    CommunicationInterfaceConfig.StopBits stopBits,
                                                                    double rxIdleChars, double txIdleChars);

    /** The pins as plain analog inputs. */
    AnalogInputModeConfig createAnalogInputConfig();
}
