/*
 * Calls each registered listener when its contribution's node appears in or vanishes from the
 * program tree, with entries keyed by ContributionUuid. start launches a daemon thread that walks
 * the whole tree on each pass, gathers every URCap node's contribution into an identity set, and
 * updates each tracked entry's presence flag. A change of that flag queues the matching listener
 * call on the Swing thread. Listeners may register from other threads while the watcher iterates,
 * hence the concurrent map.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.LifecycleTrackableContribution;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleListener;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * A watcher thread looks through the program tree every WATCH_PERIOD_MS and compares the
 * contributions found there with the ones it saw last time. Tracked contributions stay tracked
 * after leaving the tree, since an undo can put their node back.
 */
public class PolyscopeContributionLifecycleServiceImpl implements PolyscopeContributionLifecycleService {

    /**
     * Pause between scans; a node inserted and removed again within one period is never seen, so
     * no call is made for it.
     */
    private static final long WATCH_PERIOD_MS = 200;

    private final ProgramModel _programModel;
    /**
     * An equal ContributionUuid replaces the earlier listener and contribution; entries are never
     * removed here.
     */
    private final Map<ContributionUuid, TrackedContribution> _trackedContributions = new ConcurrentHashMap<>();

    /**
     * Set by start and used by stop, so stop needs start to have run first.
     */
    private Thread _watcher;

    @Inject
    public PolyscopeContributionLifecycleServiceImpl(ProgramModel programModel) {
        _programModel = programModel;
    }

    @Override
    public void addPolyscopeContributionLifecycleListener(PolyscopeContributionLifecycleListener listener,
                                                          LifecycleTrackableContribution contribution) {
        // A new entry starts as absent, so the first scan that finds its node calls
        // contributionAddedToProgramTree, even if the node was already in the tree at
        // registration.
        _trackedContributions.put(contribution.getContributionUuid(), new TrackedContribution(listener, contribution));
    }

    public synchronized void start() {
        _watcher = new Thread(new ProgramTreeWatch(), "PolyscopeContributionLifecycleService");
        _watcher.setDaemon(true);
        _watcher.start();
    }

    public synchronized void stop() throws InterruptedException {
        // The interrupt wakes the watcher from sleep, or the loop check ends it after the current
        // scan; join then waits for it to exit.
        _watcher.interrupt();
        _watcher.join();
    }

    private void updateTrackedContributions() {
        // Compared by identity, not equals, because the registered object must be the very
        // contribution the host created.
        Set<ProgramNodeContribution> contributionsInProgramTree = Collections.newSetFromMap(new IdentityHashMap<>());
        collectContributions(_programModel.getProgramRootTreeNode(), contributionsInProgramTree);
        for (TrackedContribution trackedContribution : _trackedContributions.values()) {
            trackedContribution.setInProgramTree(contributionsInProgramTree.contains(trackedContribution._contribution));
        }
    }

    /**
     * Depth-first over all descendants, so contributions nested under folders or other nodes count
     * too; non-URCap nodes are not added, but their children are still searched.
     */
    private void collectContributions(TreeNode treeNode, Set<ProgramNodeContribution> contributions) {
        for (TreeNode child : treeNode.getChildren()) {
            if (child.getProgramNode() instanceof URCapProgramNode) {
                contributions.add(((URCapProgramNode) child.getProgramNode()).getContribution());
            }
            collectContributions(child, contributions);
        }
    }

    private class ProgramTreeWatch implements Runnable {
        @Override
        public void run() {
            try {
                // An interrupt during sleep throws instead and clears the flag; the catch below
                // ends the loop in that case.
                while (!Thread.currentThread().isInterrupted()) {
                    updateTrackedContributions();
                    Thread.sleep(WATCH_PERIOD_MS);
                }
            } catch (InterruptedException e) {
                // stop() ends the watch.
            }
        }
    }

    /**
     * Only the watcher thread changes the state, so added and removed alternate. The listener runs
     * on the Swing thread, like the host's other calls into a contribution.
     */
    private static class TrackedContribution {
        private final PolyscopeContributionLifecycleListener _listener;
        private final LifecycleTrackableContribution _contribution;
        /**
         * Starts false and is written only by the watcher thread.
         */
        private boolean _inProgramTree;

        TrackedContribution(PolyscopeContributionLifecycleListener listener, LifecycleTrackableContribution contribution) {
            _listener = listener;
            _contribution = contribution;
        }

        void setInProgramTree(boolean inProgramTree) {
            // Only a change schedules a call, so repeated scans with the same result do nothing.
            // For example, present, present, absent gives one added call and then one removed
            // call.
            if (inProgramTree != _inProgramTree) {
                _inProgramTree = inProgramTree;
                if (inProgramTree) {
                    // Queued rather than run here, so listeners run on the event thread in the
                    // order the changes were seen.
                    SwingUtilities.invokeLater(_listener::contributionAddedToProgramTree);
                } else {
                    SwingUtilities.invokeLater(_listener::contributionRemovedFromProgramTree);
                }
            }
        }
    }
}
