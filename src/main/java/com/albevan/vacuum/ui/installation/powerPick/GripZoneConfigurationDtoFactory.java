package com.albevan.vacuum.ui.installation.powerPick;

import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;

import javax.inject.Inject;

/**
 * A zone's I/O as the view lists them: the zone stores default names ("digital_out[2]"), the
 * view's lists hold the names the user gave them. A name that no I/O bears ("", "None") stays.
 */
public class GripZoneConfigurationDtoFactory {

    private final IOModel _ioModel;

    @Inject
    public GripZoneConfigurationDtoFactory(IOModel ioModel) {
        _ioModel = ioModel;
    }

    public GripZoneConfigurationDto create(GripZoneModel gripZone) {
        return new GripZoneConfigurationDto(gripZone.getId(),
                getAliasName(gripZone.getBlowoffDigitalOutput()),
                getAliasName(gripZone.getVacuumDigitalOutput()),
                getAliasName(gripZone.getVacuumLevelAnalogInput()));
    }

    private String getAliasName(String defaultName) {
        return _ioModel.getIOs(IO.class).stream()
                .filter(io -> io.getDefaultName().equals(defaultName))
                .map(IO::getDisplayName)
                .findFirst()
                .orElse(defaultName);
    }
}
