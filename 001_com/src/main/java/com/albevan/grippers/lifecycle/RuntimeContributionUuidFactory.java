package com.albevan.grippers.lifecycle;

import com.google.inject.Inject;

import java.util.UUID;

public class RuntimeContributionUuidFactory {

    private final UuidFactory _uuidFactory;

    @Inject
    public RuntimeContributionUuidFactory(UuidFactory uuidFactory) {
        _uuidFactory = uuidFactory;
    }

    /**
     * Pairs a fresh UUID from the injected factory with the given type name, which is passed
     * through unchanged.
     */
    public RuntimeContributionUuid createUniqueContributionUuid(String contributionTypeName) {

        UUID contributionUuid = _uuidFactory.randomUuid();
        String contributionName = contributionTypeName;
        return new RuntimeContributionUuid(contributionUuid, contributionName);
    }
}
