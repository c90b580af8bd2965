/*
 * Holds one grip zone's id and the names of its blow-off output, vacuum output and vacuum level
 * input, set once in the constructor and never changed. A list of these forms part of
 * PowerPickViewInitializationDto, which is why value equality matters: equals and hashCode use all
 * four fields together.
 */
package com.albevan.vacuum.ui.installation.powerPick;

import com.google.common.base.Objects;

public class GripZoneConfigurationDto {

    private final int _id;

    private final String _blowoffOutputName;
    private final String _vacuumOutputName;
    private final String _vacuumLevelInputName;

    public GripZoneConfigurationDto(int id, String blowoffOutputName, String vacuumOutputName, String vacuumLevelInputName) {
        _id = id;
        _blowoffOutputName = blowoffOutputName;
        _vacuumOutputName = vacuumOutputName;
        _vacuumLevelInputName = vacuumLevelInputName;
    }

    public int getId() {
        return _id;
    }

    public String getBlowoffOutputName() {
        return _blowoffOutputName;
    }

    public String getVacuumOutputName() {
        return _vacuumOutputName;
    }

    public String getVacuumLevelInputName() {
        return _vacuumLevelInputName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass is never
        // equal to an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        GripZoneConfigurationDto that = (GripZoneConfigurationDto) o;
        // Objects.equal treats two nulls as equal, so two zones whose names are all unset are
        // equal when their ids match.
        return getId() == that.getId() &&
            Objects.equal(getBlowoffOutputName(), that.getBlowoffOutputName()) &&
            Objects.equal(getVacuumOutputName(), that.getVacuumOutputName()) &&
            Objects.equal(getVacuumLevelInputName(), that.getVacuumLevelInputName());
    }

    @Override
    public int hashCode() {
        // Uses the same four values as equals, so equal instances hash alike.
        return Objects.hashCode(getId(), getBlowoffOutputName(), getVacuumOutputName(), getVacuumLevelInputName());
    }
}
