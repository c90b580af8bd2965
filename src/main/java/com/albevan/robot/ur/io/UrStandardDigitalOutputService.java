/*
 * Standard digital output service that keeps the IOModel and IO filter factory passed at
 * construction; it adds no methods of its own.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.StandardDigitalOutputService;
import com.ur.urcap.api.domain.io.IOModel;

public class UrStandardDigitalOutputService implements StandardDigitalOutputService {

    private final IOModel _ioModel;
    private final IoFilterFactory _ioFilterFactory;

    public UrStandardDigitalOutputService(IOModel ioModel, IoFilterFactory ioFilterFactory) {
        _ioModel = ioModel;
        _ioFilterFactory = ioFilterFactory;
    }
}
