/*
 * Turns on the vacuum digital output of a single grip zone through the combined digital output
 * service. An I/O failure is logged and then rethrown as an IllegalArgumentException that carries
 * only the message, so callers get an unchecked exception without the original cause.
 */
package com.albevan.vacuum.powerPick.service;

import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.robot.core.io.IoServiceException;
import com.albevan.vacuum.powerPick.model.GripZoneModel;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerPickSingleZoneCommandService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PowerPickSingleZoneCommandService.class);

    private final CombinedDigitalOutputService _digitalOutputService;

    @Inject
    public PowerPickSingleZoneCommandService(CombinedDigitalOutputService digitalOutputService) {
        _digitalOutputService = digitalOutputService;
    }

    public void grip(GripZoneModel gripZone) {
        try {
            // Only the vacuum output is driven here; the zone's blowoff output is not changed.
            _digitalOutputService.setOutputState(gripZone.getVacuumDigitalOutput(), true);
        } catch (IoServiceException e) {
            LOGGER.error(e.getMessage());
            throw new IllegalArgumentException(e.getMessage());
        }
    }

}
