package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

/**
 * A program node contribution whose presence in the program tree the lifecycle service follows.
 */
public interface LifecycleTrackableContribution {
    ContributionUuid getContributionUuid();
}
