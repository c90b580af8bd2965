/*
 * Carries the values a template needs to generate a PowerPick script header: the active zone ids,
 * a map of vacuum level inputs and the name of the function that reads an analog input. The fields
 * are final, and equality and hashing compare all three values.
 */
package com.albevan.vacuum.infra.robot.installation.powerPick.script;

import com.google.common.base.Objects;

import java.util.List;
import java.util.Map;

/**This DTO holds the value needed by the PowerPick installations template to generate the PowerPick
 * script header part.
 *
 */
public class PowerPickInstallationScriptDto {

    private final List<Integer> _activeZoneIds;
    private final Map<Integer, Integer> _vacuumLevelInputs;
    private final String _readAnalogInFunctionName;

    /**
     * Stores the given list and map as passed, without copying, so later changes by the caller
     * show through the getters and alter equality and the hash.
     */
    public PowerPickInstallationScriptDto(List<Integer> activeZoneIds, Map<Integer, Integer> vacuumLevelInputs, String readAnalogInFunctionName) {
        _activeZoneIds = activeZoneIds;
        _vacuumLevelInputs = vacuumLevelInputs;
        _readAnalogInFunctionName = readAnalogInFunctionName;
    }

    public List<Integer> getActiveZoneIds() {
        return _activeZoneIds;
    }

    public Map<Integer, Integer> getVacuumLevelInputs() {
        return _vacuumLevelInputs;
    }

    public String getReadAnalogInFunctionName() {
        return _readAnalogInFunctionName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        PowerPickInstallationScriptDto that = (PowerPickInstallationScriptDto) o;
        return Objects.equal(getActiveZoneIds(), that.getActiveZoneIds()) &&
                Objects.equal(getVacuumLevelInputs(), that.getVacuumLevelInputs()) &&
                Objects.equal(getReadAnalogInFunctionName(), that.getReadAnalogInFunctionName());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getActiveZoneIds(), getVacuumLevelInputs(), getReadAnalogInFunctionName());
    }
}
