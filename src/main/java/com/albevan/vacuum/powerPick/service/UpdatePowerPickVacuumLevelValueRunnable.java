/*
 * Refreshes the vacuum level shown for each grip zone. For each zone with a used vacuum input, it
 * reads the level in percent and passes it to the presenter along with the zone id.
 */
package com.albevan.vacuum.powerPick.service;

import com.albevan.robot.core.io.InputServiceException;
import com.albevan.robot.core.io.UpdateAnalogInputValueRunnable;
import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;
import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePowerPickVacuumLevelValueRunnable implements UpdateAnalogInputValueRunnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(UpdatePowerPickVacuumLevelValueRunnable.class);

    /**
     * Stored as given and not copied, so later changes to the caller's list show up on the next
     * run.
     */
    private final List<GripZoneModel> _gripZones;
    private final PowerPickVacuumLevelReader _powerPickVacuumLevelReader;
    private final PowerPickPresenter _powerPickPresenter;

    public UpdatePowerPickVacuumLevelValueRunnable(final PowerPickPresenter powerPickPresenter,
                                            final List<GripZoneModel> gripZones,
                                            final PowerPickVacuumLevelReader powerPickVacuumLevelReader) {
        _powerPickPresenter = powerPickPresenter;
        _gripZones = gripZones;
        _powerPickVacuumLevelReader = powerPickVacuumLevelReader;
    }

    public void run() {
        // Zones are read in list order; one failed read stops the rest of this pass. A zone whose
        // level has no input, or "None", has nothing to read.
        for (GripZoneModel gripZone : _gripZones) {
            if (!gripZone.isVacuumInputConfiguredAndUsed()) {
                continue;
            }
            String analogInput = gripZone.getVacuumLevelAnalogInput();
            try {
                double vacuumValue = _powerPickVacuumLevelReader.getVacuumLevelInPercent(analogInput);

                // The zone id tells the presenter which zone's display gets the new value.
                _powerPickPresenter.updateVacuumLevelValue(vacuumValue, gripZone.getId());
            } catch (InputServiceException e) {
                LOGGER.error(e.getMessage(), e);
                // Rethrows as unchecked with only the message, so the log line above is the only
                // place that keeps the input failure's stack trace.
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }
}
