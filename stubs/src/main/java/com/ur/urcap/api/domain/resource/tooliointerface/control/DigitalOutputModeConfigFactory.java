// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.resource.tooliointerface.control;

import com.ur.urcap.api.domain.resource.tooliointerface.StandardDigitalOutputModeConfig;

public interface DigitalOutputModeConfigFactory {
    StandardDigitalOutputModeConfig createStandardDigitalOutputModeConfig(StandardDigitalOutputModeConfig.OutputMode output0,
                                                                          StandardDigitalOutputModeConfig.OutputMode output1);
}
