/*
 * Adds only a Guice-injectable constructor to RuntimeContributionUuidFactory, passing on whichever
 * UuidFactory the injector binds.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.contributionLifecycle;

import com.google.inject.Inject;
import com.albevan.grippers.lifecycle.RuntimeContributionUuidFactory;
import com.albevan.grippers.lifecycle.UuidFactory;

/**
 * The name under which the contributions ask for RuntimeContributionUuidFactory.
 */
public class ContributionUuidFactory extends RuntimeContributionUuidFactory {

    @Inject
    public ContributionUuidFactory(UuidFactory uuidFactory) {
        super(uuidFactory);
    }
}
