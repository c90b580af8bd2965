/*
 * Checks that PolyscopeContributionLifecycleServiceImpl, once started, tells a registered
 * contribution when it enters the program tree and when it leaves it. This holds even when the
 * contribution is only a child of the node that is added or removed. TrackedNode is both the
 * tracked contribution and its own listener. It records each call in a blocking queue, so the test
 * can wait up to 5 seconds for each event in turn.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.albevan.grippers.lifecycle.RandomUuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.contributionLifecycle.ContributionUuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.LifecycleTrackableContribution;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleListener;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

import standin.polyscope.StandInPolyScopeApi;
import standin.polyscope.StandInProgramModel;
import standin.polyscope.StandInTreeNode;

class PolyscopeContributionLifecycleServiceImplTest {

    /**
     * Shared by all TrackedNode instances; each node takes one unique uuid from it when it is
     * built.
     */
    private static final ContributionUuidFactory UUID_FACTORY = new ContributionUuidFactory(new RandomUuidFactory());

    @Test
    void contributionIsToldWhenItsNodeEntersAndLeavesTheProgramTree() throws Exception {
        StandInProgramModel programModel = new StandInPolyScopeApi().getProgramModel();
        PolyscopeContributionLifecycleServiceImpl service = new PolyscopeContributionLifecycleServiceImpl(programModel);
        TrackedNode parent = new TrackedNode();
        TrackedNode node = new TrackedNode();
        // Registered before start and before the node is in any tree, with the node acting as its
        // own listener.
        service.addPolyscopeContributionLifecycleListener(node, node);
        StandInTreeNode parentTreeNode = programModel.getRootTreeNode(parent);
        // The subtree is built while the parent is still outside the program root, so only the add
        // below brings the node into the program.
        parentTreeNode.addChild(programModel.getRootTreeNode(node).getProgramNode());

        service.start();
        try {
            // The node is in the parent's subtree, which enters the program only now.
            programModel.getProgramRootTreeNode().addChild(parentTreeNode.getProgramNode());
            // poll returns null after 5 seconds with no event, which fails the assertion instead
            // of hanging the test.
            assertEquals("added", node._events.poll(5, SECONDS));

            programModel.getProgramRootTreeNode().removeChild(parentTreeNode);
            assertEquals("removed", node._events.poll(5, SECONDS));
        } finally {
            // In finally, so a failed assertion still stops the service.
            service.stop();
        }
    }

    private static class TrackedNode implements ProgramNodeContribution, LifecycleTrackableContribution,
            PolyscopeContributionLifecycleListener {
        private final ContributionUuid _uuid = UUID_FACTORY.createUniqueContributionUuid("Tracked");
        /**
         * Filled by the callbacks and read by the test through poll with a timeout.
         * LinkedBlockingQueue allows adds and polls from different threads.
         */
        private final BlockingQueue<String> _events = new LinkedBlockingQueue<>();

        @Override
        public ContributionUuid getContributionUuid() {
            return _uuid;
        }

        @Override
        public void contributionAddedToProgramTree() {
            _events.add("added");
        }

        @Override
        public void contributionRemovedFromProgramTree() {
            _events.add("removed");
        }

        @Override
        public void openView() {
        }

        @Override
        public void closeView() {
        }

        @Override
        public String getTitle() {
            return "Tracked";
        }

        @Override
        public boolean isDefined() {
            return true;
        }

        @Override
        public void generateScript(ScriptWriter writer) {
        }
    }
}
