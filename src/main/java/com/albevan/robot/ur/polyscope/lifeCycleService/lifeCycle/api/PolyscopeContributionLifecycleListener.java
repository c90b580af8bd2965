package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

/**
 * Told when its contribution's node enters or leaves the program tree, e.g. on insert, delete or
 * undo. Both are called on the Swing thread.
 */
public interface PolyscopeContributionLifecycleListener {
    void contributionAddedToProgramTree();

    void contributionRemovedFromProgramTree();
}
