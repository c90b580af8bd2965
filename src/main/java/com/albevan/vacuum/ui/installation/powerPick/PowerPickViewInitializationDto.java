/*
 * Carries everything the PowerPick view needs to rebuild itself in one object: the selectable
 * output and input alias names, one configuration per active grip zone, and the tool I/O flag.
 * PowerPickViewInitializationDtoFactory creates it, and the presenter passes it to the view's
 * initialize. The constructor stores the lists as given, and equality compares all four values.
 */
package com.albevan.vacuum.ui.installation.powerPick;

import com.google.common.base.Objects;

import java.util.List;

public class PowerPickViewInitializationDto {

    /**
     * Alias names offered for blow-off and vacuum outputs, taken unfiltered from the combined
     * digital output service.
     */
    private final List<String> _outputAliasNames;
    /**
     * Only the analog input aliases that sit on the interface the model reads its levels from.
     */
    private final List<String> _inputAliasNames;

    /**
     * One entry per active zone, ordered by zone id from 1.
     */
    private final List<GripZoneConfigurationDto> _gripZoneDtos;
    private final boolean _toolIoConfigurationNeeded;

    public PowerPickViewInitializationDto(List<String> outputAliasNames, List<String> inputAliasNames, List<GripZoneConfigurationDto> gripZoneDtos,
                                          boolean toolIoConfigurationNeeded) {
        _outputAliasNames = outputAliasNames;
        _inputAliasNames = inputAliasNames;
        _gripZoneDtos = gripZoneDtos;
        _toolIoConfigurationNeeded = toolIoConfigurationNeeded;
    }

    public List<String> getOutputAliasNames() {
        return _outputAliasNames;
    }

    public List<String> getInputAliasNames() {
        return _inputAliasNames;
    }

    public List<GripZoneConfigurationDto> getGripZones() {
        return _gripZoneDtos;
    }

    /**
     * True when the zones read the tool's analog inputs, which this URCap configures.
     */
    public boolean isToolIoConfigurationNeeded() {
        return _toolIoConfigurationNeeded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PowerPickViewInitializationDto that = (PowerPickViewInitializationDto) o;
        // List equality is element by element and in order, so the same zones in a different order
        // are unequal.
        return Objects.equal(getOutputAliasNames(), that.getOutputAliasNames()) &&
            Objects.equal(getInputAliasNames(), that.getInputAliasNames()) &&
            Objects.equal(getGripZones(), that.getGripZones()) &&
            isToolIoConfigurationNeeded() == that.isToolIoConfigurationNeeded();
    }

    /**
     * Built from the same values as equals, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getOutputAliasNames(), getInputAliasNames(), getGripZones(), isToolIoConfigurationNeeded());
    }
}
