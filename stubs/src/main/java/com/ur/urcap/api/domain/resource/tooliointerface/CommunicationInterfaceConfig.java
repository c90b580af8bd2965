// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.resource.tooliointerface;

public interface CommunicationInterfaceConfig extends AnalogInputModeConfig {

    enum BaudRate { BAUD_115200 }

    enum Parity { NONE }

    enum StopBits { ONE }
}
