package com.albevan.robot.ur.polyscope.lifeCycleService.contributionLifecycle;

import com.google.inject.Inject;
import com.albevan.grippers.lifecycle.UuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;

import java.util.UUID;

public class ContributionUuidFactory {

    private final UuidFactory _uuidFactory;

    @Inject
    public ContributionUuidFactory(UuidFactory uuidFactory) {
        _uuidFactory = uuidFactory;
    }

    /**
     * Pairs a fresh UUID from the injected factory with the given type name.
     */
    public ContributionUuid createUniqueContributionUuid(String contributionTypeName) {
        UUID contributionUuid = _uuidFactory.randomUuid();
        return new ContributionUuid(contributionUuid, contributionTypeName);
    }
}
