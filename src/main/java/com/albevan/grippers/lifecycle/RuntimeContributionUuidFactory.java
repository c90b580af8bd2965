/*
 * Builds contribution identifiers by pairing a UUID taken from the injected UuidFactory with the
 * caller's contribution type name.
 */
package com.albevan.grippers.lifecycle;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;

import java.util.UUID;

public class RuntimeContributionUuidFactory {

    private final UuidFactory _uuidFactory;

    @Inject
    public RuntimeContributionUuidFactory(UuidFactory uuidFactory) {
        _uuidFactory = uuidFactory;
    }

    /**
     * Each call draws a new UUID, so two calls with the same type name give different ids unless
     * the UuidFactory repeats values.
     */
    public ContributionUuid createUniqueContributionUuid(String contributionTypeName) {

        UUID contributionUuid = _uuidFactory.randomUuid();
        return new ContributionUuid(contributionUuid, contributionTypeName);
    }
}
