/*
 * Modbus integer input service that keeps the input lookup factory and IO filter factory passed at
 * construction; it adds no methods of its own.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.IntegerInputService;

public class UrModbusIntegerInputService implements IntegerInputService {

    private final UrInputServiceFactory _inputServiceFactory;
    private final IoFilterFactory _ioFilterFactory;

    public UrModbusIntegerInputService(UrInputServiceFactory inputServiceFactory, IoFilterFactory ioFilterFactory) {
        _inputServiceFactory = inputServiceFactory;
        _ioFilterFactory = ioFilterFactory;
    }
}
