/*
 * Turns on vacuum for several zones by handing each zone to the single-zone service, in list
 * order. If one zone fails, its exception ends the loop, so earlier zones already have vacuum on
 * and later ones are left untouched.
 */
package com.albevan.vacuum.powerPick.service;

import com.albevan.vacuum.powerPick.model.GripZoneModel;

import java.util.List;

import javax.inject.Inject;

public class PowerPickMultiZoneCommandService {

    private final PowerPickSingleZoneCommandService _powerPickSingleZoneCommandService;

    @Inject
    public PowerPickMultiZoneCommandService(PowerPickSingleZoneCommandService powerPickSingleZoneCommandService) {
        _powerPickSingleZoneCommandService = powerPickSingleZoneCommandService;
    }

    public void grip(List<GripZoneModel> selectedAndActiveGripZones) {
        for(GripZoneModel gripZone : selectedAndActiveGripZones) {
            _powerPickSingleZoneCommandService.grip(gripZone);
        }
    }
}
