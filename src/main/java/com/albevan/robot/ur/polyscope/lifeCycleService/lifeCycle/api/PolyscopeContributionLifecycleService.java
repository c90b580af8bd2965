package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

/**
 * Follows program node contributions in the program tree and tells their listeners when their
 * node enters or leaves it.
 */
public interface PolyscopeContributionLifecycleService {
    /**
     * The contribution must be the program node contribution itself, as the host created it, so
     * that its node can be found in the program tree.
     */
    void addPolyscopeContributionLifecycleListener(PolyscopeContributionLifecycleListener listener,
                                                   LifecycleTrackableContribution contribution);
}
