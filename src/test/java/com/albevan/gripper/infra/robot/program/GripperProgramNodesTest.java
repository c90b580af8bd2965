/*
 * Drives the gripper program nodes through the injector modules the program uses, one PolyScope
 * API object, and an installation node created on the Swing thread. The tests check the scripts
 * the nodes write, their titles, and how their views react to clicks. They also check how the
 * robot's running state, read over the realtime client, gates scans and editing. Each test gets a
 * fresh injector, temporary authentication and command-ranges files, and a started lifecycle
 * service that the @AfterEach method stops. Node creation, view building and script writing all
 * run on the event dispatch thread through onEdt.
 */
package com.albevan.gripper.infra.robot.program;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.click;
import static com.albevan.gui.Components.enter;
import static com.albevan.gui.Components.find;
import static com.albevan.gui.Components.onEdt;
import static com.albevan.gui.Components.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.commons.module.CommonsIocModule;
import com.albevan.gripper.application.GripperHtmlProgramNodeIocModule;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.gripper.infra.ioc.GripperBackendIocModule;
import com.albevan.gripper.infra.ioc.GripperIocModule;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.gripper.infra.robot.urcap.GripperPropertiesProvider;
import com.albevan.gripper.infra.robot.urcap.Polyscope5IocModule;
import com.albevan.grippers.infra.ioc.GrippersCommonIocModule;
import com.albevan.gui.Components;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;
import com.albevan.robot.ur.ioc.PolyscopeIocModule;
import com.albevan.robot.ur.ioc.RealtimeClientIocModule;
import com.albevan.robot.ur.polyscope.lifeCycleService.guice.PolyscopeContributionLifecycleServiceIocModule;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl.PolyscopeContributionLifecycleServiceImpl;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.robot.ur.registration.ExplicitBindCheck;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.ur.albevan.urcap.gripper.impl.GripperInstallationNodeService;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.data.DataModel;

import java.awt.Container;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.controller.StandInController;
import standin.polyscope.StandInDataModel;
import standin.polyscope.StandInPolyScopeApi;
import standin.polyscope.StandInProgramPanel;
import standin.polyscope.StandInScriptWriter;
import standin.polyscope.StandInTreeNode;

/**
 * The gripper program nodes as PolyScope builds them: each service from the injector of the program's
 * own modules, its view, a node with its own data model placed in the program tree, its script.
 */
class GripperProgramNodesTest {

    /**
     * One object serves as all four PolyScope API parameters of PolyscopeIocModule and holds the
     * program and installation trees the tests inspect.
     */
    private final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    /**
     * The same client is given to RealtimeClientIocModule, so a realtime service started in a test
     * feeds the client the program's modules were built with.
     */
    private final UrRealtimeClient _realtimeClient = new UrRealtimeClient();
    private final RealtimeClientListenersTracking _realtimeListeners = new RealtimeClientListenersTracking();
    private Injector _injector;
    private PolyscopeContributionLifecycleServiceImpl _lifecycle;
    private GripperInstallationNodeContribution _installation;

    @BeforeEach
    void createInstallation(@TempDir Path folder) throws Exception {
        Properties config = new Properties();
        config.putAll(new GripperPropertiesProvider().getProperties());
        // Both files point into the per-test temporary folder, so no test reads another test's
        // password or ranges.
        config.setProperty("AUTHENTICATION_PROPERTIES_FILE_NAME", folder.resolve("authentication.properties").toString());
        config.setProperty("ALLOWED_COMMAND_RANGES_FILE_NAME", folder.resolve("commandRanges.properties").toString());
        // The modules of GripperActivator and GripperBootstrapper, with the host's API stand-in.
        _injector = Guice.createInjector(new FeatureSwitchesIocModule(new FeatureSwitchProvider()), new PolyscopeIocModule(_api, _api, _api, _api),
                new Polyscope5IocModule(), new PolyscopeContributionLifecycleServiceIocModule(), new CommonsIocModule(),
                new RealtimeClientIocModule(_realtimeClient, _realtimeListeners), new GripperBackendIocModule(config))
                .createChildInjector(new GrippersCommonIocModule(config), new GripperIocModule(new GripperHtmlProgramNodeIocModule()));
        _lifecycle = _injector.getInstance(PolyscopeContributionLifecycleServiceImpl.class);
        _lifecycle.start();
        // Taken through registered, so its bindings are checked as the program checks them before
        // use.
        GripperInstallationNodeService installationService = registered(GripperInstallationNodeService.class);
        onEdt(() -> {
            // The installation node gets its service's own view, an empty data model and an empty
            // creation context, and it is created on the Swing thread like the program nodes.
            _installation = installationService.createInstallationNode(() -> _api, installationService.createView(_api), new StandInDataModel(),
                    new com.ur.urcap.api.contribution.installation.CreationContext() { });
            // Added to the API so the program nodes can reach this installation node through it.
            _api.addInstallationNode(_installation);
            return null;
        });
        for (Class<? extends SwingProgramNodeService<?, ?>> service : List.of(GripperProgramNodeService.class, ValidationProgramNodeService.class,
                ValidationIfChildProgramNodeService.class, ValidationElseChildProgramNodeService.class)) {
            // Registering each service lets the program model create its view, which insert and
            // open look up.
            _api.getProgramModel().addProgramNodeService(registered(service));
        }
    }

    @AfterEach
    void stop() throws Exception {
        _lifecycle.stop();
        onEdt(() -> {
            // The edit-action frame belongs to the installation node, so it is disposed here and
            // no window stays open after a test.
            _installation.getGripperEditActionFrame().dispose();
            return null;
        });
    }

    @Test
    void aGripperNodeClosingGripper1AsksForThatRequestInBothScriptFormsAndSaysSoInItsTitle() throws Exception {
        DataModel dataModel = new StandInDataModel();
        // insert places the node in the program tree before its view is opened.
        GripperProgramNodeContribution node = insert(GripperProgramNodeService.class, dataModel);
        JPanel view = open(GripperProgramNodeService.class, node);
        // Opens the installation's edit-action frame, which the next line reads.
        click(view, "Edit action");
        Container editPanel = _installation.getGripperEditActionFrame().getContentPane();
        // The node writes its changes to its data model once PolyScope has it in the program tree.
        await(() -> {
            // Clicked again on each poll until the data model holds a Position value.
            click(editPanel, "Close");
            return dataModel.isSet("Position");
        });
        // Text fields 1 and 2 take the percents 50 and 25; field 0 is left as it is.
        enter(find(editPanel, JTextField.class).get(1), "50");
        enter(find(editPanel, JTextField.class).get(2), "25");

        assertEquals("Closed (1)", onEdt(node::getTitle));
        String xmlRpcScript = script(node);
        // In the XML-RPC form, the node addresses slave id 9.
        assertTrue(xmlRpcScript.contains("_slave_ids = [9]\n"), xmlRpcScript);
        // 255 is the full close; 50 % and 25 % of 255 are 127.5 and 63.75, which appear rounded as
        // 128 and 64.
        assertTrue(xmlRpcScript.contains("    rq_set_pos_spd_for(255, 128, 64, rq_node_"), xmlRpcScript);
        assertTrue(xmlRpcScript.contains("    rq_wait_pos_spe_for_request(255, 128, 64, rq_node_"), xmlRpcScript);
        assertTrue(xmlRpcScript.contains("  while True and index < count:\n    rq_wait(rq_node_"), xmlRpcScript);

        // From here the node writes the legacy form: popups guarded by gripper_connected index 0
        // and by the activation of gripper "1", then the same three values addressed by the name
        // "1" instead of the node's variables, followed by go-to and wait.
        _installation.getInstallationDataModelService().setLegacyScriptEnabled(true);
        assertEquals("if not gripper_connected[0]:\n"
                + "  popup(\"Gripper 1 is not connected.\", \"Gripper not connected\", False, True, True)\n"
                + "end\n"
                + "if not rq_is_gripper_activated(\"1\"):\n"
                + "  popup(\"Gripper 1 is not activated. Add a Gripper Activate node before this node.\", \"Gripper not activated\", False, True, True)\n"
                + "end\n"
                + "rq_set_pos_spd_for(255, 128, 64, \"1\")\n"
                + "rq_wait_pos_spe_for_request(255, 128, 64, \"1\")\n"
                + "rq_go_to(\"1\")\n"
                + "rq_wait(\"1\")\n", script(node));

        // The same node loaded again from its saved settings.
        GripperProgramNodeContribution loaded = insert(GripperProgramNodeService.class, dataModel);
        // Loading from the same data model must rebuild every setting, so the two scripts match.
        assertEquals(script(node), script(loaded));
    }

    @Test
    void aGripCheckInDimensionModeTestsThePositionBoundsOfItsToleranceWithItsIfAndElseBranches() throws Exception {
        ValidationProgramNodeContribution gripCheck = insert(ValidationProgramNodeService.class, new StandInDataModel());
        JPanel view = open(ValidationProgramNodeService.class, gripCheck);
        // Selects the dimension mode; its three fields follow.
        click(view, "Check the object's dimension");
        List<JTextField> fields = find(view, JTextField.class);
        // Fields 0, 1 and 2 take 50, 10 and 5, so the bounds become 50 − 5 = 45 and 50 + 10 = 60.
        enter(fields.get(0), "50");
        enter(fields.get(1), "10");
        enter(fields.get(2), "5");
        assertTrue(onEdt(gripCheck::isDefined));
        // The grip check holds its If branch as child 0 of its tree node.
        ValidationIfChildProgramNodeContribution ifBranch = (ValidationIfChildProgramNodeContribution) child(gripCheck, 0);
        // Add Else on the If branch's view adds the Else branch as child 1.
        click(open(ValidationIfChildProgramNodeService.class, ifBranch), "Add Else");

        assertEquals("Object dimension valid", ifBranch.getTitle().trim());
        // The If branch needs a detected object and a normalized position from 45 to 60 inclusive.
        assertEquals("if rq_is_object_detected(\"1\") and rq_current_pos_norm(\"1\") >= 45.0 and rq_current_pos_norm(\"1\") <= 60.0:\n"
                + "else:\n"
                + "end\n", script(gripCheck));
        _installation.getInstallationDataModelService().setLegacyScriptEnabled(true);
        // The legacy form compares raw positions: 45 × 2.55 = 114.75 and 60 × 2.55 = 153.0, the
        // same bounds on the 0 to 255 scale.
        assertTrue(script(gripCheck).startsWith("if rq_is_object_detected(\"1\") and rq_current_pos(\"1\") >= 114.75 and rq_current_pos(\"1\") <= 153.0:\n"));

        ValidationElseChildProgramNodeContribution elseBranch = (ValidationElseChildProgramNodeContribution) child(gripCheck, 1);
        // Removing the Else leaves only the If branch, and the script loses its else clause.
        click(open(ValidationElseChildProgramNodeService.class, elseBranch), "Remove Else");
        assertEquals(1, _api.getProgramModel().getRootTreeNode(gripCheck).getChildren().size());
        assertFalse(script(gripCheck).contains("else:"));

        // With its If branch deleted by the user, the options still change.
        StandInTreeNode tree = (StandInTreeNode) _api.getProgramModel().getRootTreeNode(gripCheck);
        onEdt(() -> {
            // Done on the Swing thread, like every other tree change in these tests.
            tree.removeChild(tree.getChildren().get(0));
            return null;
        });
        click(view, "Check the object's dimension");
        // With its If branch gone, selecting the mode again leaves the check undefined.
        assertFalse(onEdt(gripCheck::isDefined));
    }

    @Test
    void theActivateNodeInResetAndActivateModeResetsAndActivatesEachConnectedGripper() throws Exception {
        // A program panel built with only the activate node's service in its second list.
        StandInProgramPanel program = onEdt(() -> new StandInProgramPanel(_api, List.of(), List.of(registered(ActivateProgramNodeService.class))));
        // Inserts a Gripper Activate node; the next click picks its Reset and activate mode.
        click(program, "Gripper Activate");
        click(program, "Reset and activate");

        // The new node is the first child of the program root.
        ProgramNodeContribution node = ((StandInTreeNode) _api.getProgramModel().getProgramRootTreeNode().getChildren().get(0)).getContribution();
        assertEquals("Gripper Reset and Activate", node.getTitle());
        String script = script(node);
        // Each gripper's reset and activation is guarded by its own entry in gripper_connected:
        // gripper 1 uses index 0 and gripper 2 uses index 1.
        assertTrue(script.startsWith("if gripper_connected[0]:\n  rq_reset(\"1\")\n  rq_activate_and_wait(\"1\")\nend\n"
                + "if gripper_connected[1]:\n  rq_reset(\"2\")\n"), script);
    }

    @Test
    void theActivateButtonScansForGrippersOffTheSwingThreadOnlyWhileTheRobotRuns() throws Exception {
        // Records, for each scan, whether it started on the event dispatch thread.
        List<Boolean> scansOnTheSwingThread = new CopyOnWriteArrayList<>();
        // This is the client the nodes use, since the injector provides GripperClient as a single
        // shared instance.
        _injector.getInstance(GripperClient.class).addObserver(new GripperObserver() {
            @Override
            public void scanStarted() {
                scansOnTheSwingThread.add(SwingUtilities.isEventDispatchThread());
            }
        });
        StandInProgramPanel program = onEdt(() -> new StandInProgramPanel(_api, List.of(), List.of(registered(ActivateProgramNodeService.class))));
        click(program, "Gripper Activate");
        // No realtime stream yet: the robot is not known to run.
        click(program, "Activate");
        // There is no event to wait for here, so a fixed pause gives a scan time to start before
        // the check.
        Thread.sleep(500);
        assertTrue(scansOnTheSwingThread.isEmpty());

        StandInController controller = new StandInController();
        controller.start();
        // A realtime service to the controller's host feeds _realtimeClient, the client bound in
        // the injector.
        UrRealtimeClientService realtime = new RealtimeClientServiceFactory(_realtimeClient, _realtimeListeners).createRealtimeClientService(StandInController.HOST);
        realtime.start();
        try {
            waitFor(() -> {
                try {
                    // Read errors before the first data arrives count as not running yet.
                    return _realtimeClient.getRobotMode() == RobotMode.ROBOT_MODE_RUNNING;
                } catch (RealtimeClientException exception) {
                    return false;
                }
            });
            click(program, "Activate");
            waitFor(() -> !scansOnTheSwingThread.isEmpty());
            assertFalse(scansOnTheSwingThread.get(0));
        } finally {
            // Stopped before the controller inside finally, so a failed assertion leaves nothing
            // running.
            realtime.stop(5000);
            controller.stop();
        }
    }

    @Test
    void aGripperNodeCannotBeEditedWhileAProgramPlays() throws Exception {
        StandInController controller = new StandInController();
        controller.start();
        UrRealtimeClientService realtime = new RealtimeClientServiceFactory(_realtimeClient, _realtimeListeners).createRealtimeClientService(StandInController.HOST);
        realtime.start();
        try {
            // The program plays before the node is inserted, so the view opens while the program
            // is playing.
            controller.play();
            GripperProgramNodeContribution node = insert(GripperProgramNodeService.class, new StandInDataModel());
            JPanel view = open(GripperProgramNodeService.class, node);
            AbstractButton editAction = Components.button(view, button -> "Edit action".equals(button.getText()));

            assertFalse(editAction.isEnabled());
            // Clicking the disabled button does nothing, and the frame stays hidden.
            click(view, "Edit action");
            assertFalse(_installation.getGripperEditActionFrame().isVisible());
            controller.stopProgram();
            // The button follows the play state in both directions, asynchronously, which is why
            // await is used.
            await(editAction::isEnabled);
            controller.play();
            await(() -> !editAction.isEnabled());
        } finally {
            realtime.stop(5000);
            controller.stop();
        }
    }

    private <T> T registered(Class<T> serviceClass) {
        // As NodeRegistrator takes each service for PolyScope.
        new ExplicitBindCheck().check(_injector, serviceClass);
        return _injector.getInstance(serviceClass);
    }

    @SuppressWarnings("unchecked")
    private <C extends ProgramNodeContribution, V extends SwingProgramNodeView<C>> C insert(Class<? extends SwingProgramNodeService<C, V>> serviceClass,
                                                                                         DataModel dataModel) throws Exception {
        return onEdt(() -> {
            SwingProgramNodeService<C, V> service = _injector.getInstance(serviceClass);
            // The node is created with the view the program model keeps for this service, so that
            // service must have been registered in createInstallation.
            C node = service.createNode(_api, (V) _api.getProgramModel().getView(service), dataModel, new CreationContext() { });
            // Adds the node's own tree node to the program root; the node writes to its data model
            // only once it is in the tree.
            _api.getProgramModel().getProgramRootTreeNode().addChild(_api.getProgramModel().getRootTreeNode(node).getProgramNode());
            return node;
        });
    }

    @SuppressWarnings("unchecked")
    private <C extends ProgramNodeContribution, V extends SwingProgramNodeView<C>> JPanel open(Class<? extends SwingProgramNodeService<C, V>> serviceClass,
                                                                                            C node) throws Exception {
        return onEdt(() -> {
            // A fresh panel for each call; the service's view builds its UI into it before the
            // node opens it.
            JPanel panel = new JPanel();
            ((V) _api.getProgramModel().getView(_injector.getInstance(serviceClass))).buildUI(panel, new ContributionProvider<>() { });
            node.openView();
            return panel;
        });
    }

    private ProgramNodeContribution child(ProgramNodeContribution parent, int index) {
        // Children are read from the node's own tree node, where the If and Else branches sit.
        return ((StandInTreeNode) _api.getProgramModel().getRootTreeNode(parent).getChildren().get(index)).getContribution();
    }

    private String script(ProgramNodeContribution node) throws Exception {
        return onEdt(() -> {
            // The writer works over the program model and starts at the given node, so its
            // children, such as the If and Else branches, come out too.
            StandInScriptWriter writer = new StandInScriptWriter(_api.getProgramModel());
            writer.writeNode(node);
            return writer.getScript();
        });
    }
}
