package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

import java.util.Objects;
import java.util.UUID;

/**
 * Identifies one contribution for the lifecycle service: a unique id plus the name of the
 * contribution's type.
 */
public final class ContributionUuid {

    private final UUID _uuid;
    private final String _name;

    public ContributionUuid(UUID uuid, String name) {
        _uuid = uuid;
        _name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ContributionUuid)) {
            return false;
        }
        ContributionUuid otherUuid = (ContributionUuid) other;
        return _uuid.equals(otherUuid._uuid) && Objects.equals(_name, otherUuid._name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_uuid, _name);
    }

    @Override
    public String toString() {
        return _name + "-" + _uuid;
    }
}
