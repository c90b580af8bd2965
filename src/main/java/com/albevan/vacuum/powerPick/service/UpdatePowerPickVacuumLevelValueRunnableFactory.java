/*
 * Builds vacuum level update runnables and supplies the injected reader, so callers only pass the
 * zones to watch and the presenter to update.
 */
package com.albevan.vacuum.powerPick.service;

import com.google.inject.Inject;
import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;
import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.List;

public class UpdatePowerPickVacuumLevelValueRunnableFactory {

    private final PowerPickVacuumLevelReader _powerPickVacuumLevelReader;

    @Inject
    public UpdatePowerPickVacuumLevelValueRunnableFactory(PowerPickVacuumLevelReader powerPickVacuumLevelReader) {
        _powerPickVacuumLevelReader = powerPickVacuumLevelReader;
    }

    public UpdatePowerPickVacuumLevelValueRunnable create(List<GripZoneModel> gripZones, final PowerPickPresenter powerPickPresenter) {
        // Each call returns a new runnable, while all of them share the same reader.
        return new UpdatePowerPickVacuumLevelValueRunnable(powerPickPresenter, gripZones, _powerPickVacuumLevelReader);
    }
}
