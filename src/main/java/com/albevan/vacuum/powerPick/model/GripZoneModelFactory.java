package com.albevan.vacuum.powerPick.model;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * Makes the grip zones of one installation: each zone keeps its I/O names in that installation's
 * DataModel.
 */
public class GripZoneModelFactory {

    private final DataModel _dataModel;

    @Inject
    public GripZoneModelFactory(DataModel dataModel) {
        _dataModel = dataModel;
    }

    public GripZoneModel create(int zoneId) {
        return new UrGripZoneModel(zoneId, _dataModel);
    }
}
