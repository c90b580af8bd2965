package com.albevan.vacuum.powerPick.service;

import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;

/**
 * Chooses a grip zone's vacuum level input for a PowerPick model, where the model presets one.
 */
public interface PowerPickAnalogInputConfigurationService {

    void setPreselectedInputAccordingToModel(VacuumGripperModel vacuumGripperModel, GripZoneModel gripZoneModel);
}
