/*
 * Builds the gripper installation node from a real Guice injector over host API objects. The
 * gripper driver runs on a free port with grippers at slave ids 9 and 2, and the password and
 * command-range files sit in a per-test folder. Setup starts GripperClient on a single-thread
 * executor, builds and opens the node on the event thread, and waits until the dashboard lists
 * both grippers. Teardown closes the view, stops the client loop, shuts the executor and closes
 * the driver. Tests click buttons by their text and fill fields by position. They then check
 * labels, the data model, generated scripts, the client's view of the driver and the
 * authentication service.
 */
package com.ur.albevan.urcap.gripper.impl;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.click;
import static com.albevan.gui.Components.find;
import static com.albevan.gui.Components.labels;
import static com.albevan.gui.Components.onEdt;
import static com.albevan.gui.Components.visibleDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.adaptive.speedForceLimits.infra.InMemoryCommandRanges;
import com.albevan.adaptive.speedForceLimits.infra.InUrFileCommandRanges;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.adaptive.speedForceLimits.ui.SpeedForceLimitsPresenter;
import com.albevan.adaptive.speedForceLimits.ui.UrSpeedForceLimitsView;
import com.albevan.auth.infra.UrAuthenticationModel;
import com.albevan.auth.model.AuthenticationModel;
import com.albevan.auth.service.AuthenticationService;
import com.albevan.auth.ui.ChangePasswordPanel;
import com.albevan.auth.ui.UrAuthenticationView;
import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.core.io.storage.BinaryStorage;
import com.albevan.file.storage.PropertiesStorage;
import com.albevan.gripper.gui.installation.GripperInstallationNodeView;
import com.albevan.gripper.gui.installation.about.AboutView;
import com.albevan.gripper.gui.installation.calibration.GripperCalibrationModel;
import com.albevan.gripper.gui.installation.dashboard.GripperDashboardView;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.gripper.infra.ioc.GripperBackendIocModule;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;
import com.albevan.gripper.infra.robot.urcap.GripperPropertiesProvider;
import com.albevan.grippers.infra.ioc.GrippersCommonIocModule;
import com.albevan.gui.Components;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;
import com.albevan.robot.ur.ioc.PolyscopeIocModule;
import com.albevan.robot.ur.ioc.RealtimeClientIocModule;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.ur.urcap.api.contribution.installation.CreationContext;

import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.SocketFactory;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jasypt.util.password.StrongPasswordEncryptor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.driver.GripperDriverStandIn;
import standin.polyscope.StandInDataModel;
import standin.polyscope.StandInPolyScopeApi;
import standin.polyscope.StandInScriptWriter;

/**
 * The gripper installation node as PolyScope builds it (createView, createInstallationNode, buildUI,
 * openView) from the application injector, with GripperClient running against the driver stand-in.
 */
class GripperInstallationNodeServiceTest {

    /**
     * JUnit gives each test a new folder, so password and command-range files written by one test
     * never reach the next.
     */
    @TempDir
    Path _folder;

    private final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    private final StandInDataModel _dataModel = new StandInDataModel();
    /**
     * Its single thread runs the client loop for the whole test.
     */
    private final ExecutorService _executor = Executors.newSingleThreadExecutor();
    private final JPanel _panel = new JPanel();
    private GripperDriverStandIn _driver;
    private Injector _injector;
    private GripperClient _client;
    private GripperInstallationNodeContribution _contribution;

    @BeforeEach
    void createNode() throws Exception {
        // Port 0 lets the system pick a free port, read back through getPort for the configuration
        // and the legacy script check.
        _driver = new GripperDriverStandIn("localhost", 0);
        // Two grippers at slave ids 9 and 2, each with its own firmware string; the dashboard
        // lists them as grippers 1 and 2.
        _driver.addGripper(9, "GC-1.0.0", 0);
        _driver.addGripper(2, "GD-1.0.0", 10);
        _driver.start();
        Properties config = new Properties();
        // Starts from the packaged properties and overrides the driver port and both file names,
        // so the client reaches this driver and files land in the temporary folder.
        config.putAll(new GripperPropertiesProvider().getProperties());
        config.setProperty("GRIPPER_DRIVER_PORT", String.valueOf(_driver.getPort()));
        config.setProperty("AUTHENTICATION_PROPERTIES_FILE_NAME", _folder.resolve("authentication.properties").toString());
        config.setProperty("ALLOWED_COMMAND_RANGES_FILE_NAME", _folder.resolve("commandRanges.properties").toString());
        // The parent injector holds the host, realtime, backend and feature-switch bindings; the
        // child adds the common gripper bindings and this node's bindings, which can depend on the
        // parent's but not the other way round.
        _injector = Guice.createInjector(new PolyscopeIocModule(_api, _api, _api, _api),
                new RealtimeClientIocModule(new UrRealtimeClient(), new RealtimeClientListenersTracking()),
                new GripperBackendIocModule(config), new FeatureSwitchesIocModule(new FeatureSwitchProvider()))
                .createChildInjector(new GrippersCommonIocModule(config), new GripperIocModuleBindings());
        _client = _injector.getInstance(GripperClient.class);
        // The client runs as a task on the executor until stop calls setRunning(false).
        _executor.submit(_client);
        GripperInstallationNodeService service = _injector.getInstance(GripperInstallationNodeService.class);
        // All in one event-thread task: create the view, create the node from it, register the
        // node with the API, build the UI with the node, then open it. buildUI needs the
        // contribution, so this order is required.
        onEdt(() -> {
            GripperInstallationNodeView view = service.createView(_api);
            _contribution = service.createInstallationNode(() -> _api, view, _dataModel, new CreationContext() { });
            _api.addInstallationNode(_contribution);
            view.buildUI(_panel, _contribution);
            _contribution.openView();
            return null;
        });
        // One dashboard line per gripper, so every test starts with both grippers discovered.
        await(() -> gripperLines().size() == 2);
    }

    @AfterEach
    void stop() throws Exception {
        onEdt(() -> {
            _contribution.closeView();
            return null;
        });
        // Ends the client loop so the executor's only thread can finish after shutdown; the driver
        // is closed last, once nothing polls it.
        _client.setRunning(false);
        _executor.shutdown();
        _driver.close();
    }

    @Test
    void scanFromTheDashboardListsTheAdaptiveGrippersByGripperId() throws Exception {
        // A third gripper at slave id 4 joins after setup. After the scan, the dashboard still
        // lists just the first two lines, and the gripper-id box offers ids 3 and 4.
        _driver.addGripper(4, "GU-1.0.0", 0);
        click(_panel, "Scan");

        await(() -> gripperLines().equals(List.of("Gripper 1 (slave id 9)", "Gripper 2 (slave id 2)")));
        List<Object> freeIds = onEdt(() -> items(find(_panel, GripperDashboardView.class).get(0).getGripperIdComboBox()));
        assertEquals(List.of(3, 4), freeIds);
    }

    @Test
    void aGripperIdChosenOnTheDashboardReachesTheDriverAndTheListShowsIt() throws Exception {
        onEdt(() -> {
            // The second dashboard belongs to the gripper at slave id 2; choosing 3 there makes
            // the driver report slave 3 instead of 2, as both checks below show.
            find(_panel, GripperDashboardView.class).get(1).getGripperIdComboBox().setSelectedItem(3);
            return null;
        });

        await(() -> gripperLines().equals(List.of("Gripper 1 (slave id 9)", "Gripper 3 (slave id 3)")));
        // Copying the keys into a TreeMap sorts them, so the comparison does not hang on the map's
        // iteration order.
        assertEquals(List.of(3, 9), new ArrayList<>(new TreeMap<>(_client.discoverConnectedGrippers()).keySet()));
    }

    @Test
    void theInstallationScriptDefinesTheGripperFunctionsAndConnectedFlagsInBothForms() throws Exception {
        // The script is taken twice from the same node: first in its default XML-RPC form, then
        // after switching to the legacy form.
        String xmlRpcScript = script();
        click(_panel, "Use the legacy script");
        String legacyScript = script();

        assertTrue(xmlRpcScript.contains("rq_gripper_rpc = rpc_factory(\"xmlrpc\", \"http://localhost:50011\")"), xmlRpcScript);
        assertFalse(xmlRpcScript.contains("socket_open"));
        // The legacy form opens a socket to the driver's actual port, which differs on each run.
        assertTrue(legacyScript.contains("socket_open(\"localhost\", " + _driver.getPort() + ", \"rq_gripper_driver\")"), legacyScript);
        assertFalse(legacyScript.contains("rpc_factory"));
        for (String script : List.of(xmlRpcScript, legacyScript)) {
            // One flag per gripper slot: the two grippers found are connected, and slots 3 and 4
            // are not.
            assertTrue(script.contains("gripper_connected = [True, True, False, False]"));
            // Only the first function is matched with its full parameter list; the rest are
            // matched on name and opening parenthesis.
            for (String function : List.of("rq_set_pos_spd_for(pos, speed, force, gripper_id=\"1\")", "rq_wait_pos_spe_for_request(",
                    "rq_go_to(", "rq_wait(", "rq_is_gripper_activated(", "rq_is_object_detected(", "rq_current_pos(",
                    "rq_current_pos_norm(", "rq_reset(", "rq_activate_and_wait(")) {
                assertTrue(script.contains("def " + function), function);
            }
        }
    }

    @Test
    void aCalibrationMadeInTheWizardIsKeptInTheInstallationAndShown() throws Exception {
        // Buttons share the text "Activate", so they are picked by position: the first and second
        // activate both grippers.
        clickNth(_panel, "Activate", 0);
        clickNth(_panel, "Activate", 1);
        _client.setSpeed(255);
        click(_panel, "Calibration");
        click(_panel, "Calibrate");
        // The wizard is a separate dialog, found by its title while visible.
        JDialog wizard = onEdt(() -> visibleDialog("Gripper calibration"));
        click(wizard, "1. Open the gripper");
        clickNth(wizard, "Record", 0);
        click(wizard, "2. Close the gripper");
        // The closed point is recorded only once gripper 9 passes position 100, so it holds a real
        // closed reading, not the open one.
        await(() -> _client.getAdaptiveGrippers().get(9).getPosition() > 100);
        clickNth(wizard, "Record", 1);
        onEdt(() -> {
            // The width fields are in order: open width first, closed width second.
            List<JTextField> widths = find(wizard, JTextField.class);
            widths.get(0).setText("85");
            widths.get(1).setText("10.5");
            return null;
        });
        click(wizard, "Finish");

        // A new InstallationDataModelService over the same data model reads the wizard's result,
        // which shows it was written to the data model.
        GripperCalibrationModel stored = new InstallationDataModelService(_dataModel).getCalibrationStorage().getModel(1);
        assertTrue(stored.isCalibrationDefined());
        // Gripper 1's open width is stored under this key as a plain double.
        assertEquals(85.0, _dataModel.get("Calibration.1.Open.Millimeters", 0.0));
        assertEquals(10.5, stored.getClosedValueInMillimeters());
        // Open is recorded at 0 %. Closed is above 39 % because the wizard waited for a position
        // above 100, and 100 of 255 is about 39.2 %. The failure message shows the actual
        // percentage.
        assertTrue(stored.getClosedValueInPercent() > 39 && stored.getOpenValueInPercent() == 0, "" + stored.getClosedValueInPercent());
        assertTrue(onEdt(() -> labels(_panel).contains("85 mm") && labels(_panel).contains("10.5 mm")));
        assertFalse(wizard.isVisible());
        // The calibration belongs to gripper 1 only; gripper 2 stays undefined.
        assertFalse(_contribution.getInstallationDataModelService().getCalibrationStorage().getModel(2).isCalibrationDefined());
    }

    @Test
    void onlyTheRightPasswordUnlocksTheSpeedAndForceLimits() throws Exception {
        click(_panel, "Configuration");
        List<JTextField> limits = onEdt(() -> find(find(_panel, UrSpeedForceLimitsView.class).get(0), JTextField.class));
        JPasswordField password = onEdt(() -> find(find(_panel, UrAuthenticationView.class).get(0), JPasswordField.class).get(0));

        onEdt(() -> {
            password.setText("4321");
            return null;
        });
        click(_panel, "Unlock");
        // After "4321", both limit fields stay disabled and the error label appears.
        assertFalse(limits.get(0).isEnabled() || limits.get(1).isEnabled());
        assertTrue(onEdt(() -> labels(_panel).contains("Wrong password")));

        onEdt(() -> {
            password.setText("1234");
            return null;
        });
        click(_panel, "Unlock");
        assertTrue(limits.get(0).isEnabled() && limits.get(1).isEnabled());
        // Once unlocked, the first limit field shows 100.
        assertEquals("100", limits.get(0).getText());
        // Locking disables the fields again.
        click(_panel, "Lock");
        assertFalse(limits.get(0).isEnabled());
    }

    @Test
    void aNewPasswordWhoseConfirmationDiffersIsRefused() throws Exception {
        click(_panel, "Configuration");
        click(_panel, "Change password");
        // The fields are in order: current password, new password, confirmation; the last two
        // differ only in their final character.
        onEdt(() -> {
            List<JPasswordField> fields = find(find(_panel, ChangePasswordPanel.class).get(0), JPasswordField.class);
            fields.get(0).setText("1234");
            fields.get(1).setText("abcd");
            fields.get(2).setText("abce");
            return null;
        });
        // The click is queued rather than run through onEdt, since the modal message it opens
        // would keep that call from returning.
        SwingUtilities.invokeLater(() -> Components.button(_panel, button -> "Change".equals(button.getText())).doClick());

        AtomicReference<JOptionPane> message = new AtomicReference<>();
        // Polls until the message dialog is visible and keeps its option pane for the checks
        // below.
        await(() -> {
            JDialog dialog = visibleDialog("Change password");
            message.set(dialog == null ? null : find(dialog, JOptionPane.class).get(0));
            return dialog != null;
        });
        assertEquals("The new password and its confirmation differ.", message.get().getMessage());
        onEdt(() -> {
            // Setting the pane's value answers the modal dialog and lets it close.
            message.get().setValue(JOptionPane.OK_OPTION);
            return null;
        });
        // The old password still validates and the refused one was never stored.
        AuthenticationService authentication = _injector.getInstance(AuthenticationService.class);
        assertTrue(authentication.isPasswordValid("1234"));
        assertFalse(authentication.isPasswordValid("abcd"));
    }

    @Test
    void theAboutTabShowsTheModelAndSerialOfTheChosenGripper() throws Exception {
        // The About tab first shows the gripper at slave id 9.
        click(_panel, "About");
        AboutView about = onEdt(() -> find(_panel, AboutView.class).get(0));
        assertTrue(onEdt(() -> labels(about).stream().anyMatch(text -> text.contains("2-Finger Adaptive Gripper")
                && text.contains("SIM-GC-1.0.0-9"))));

        onEdt(() -> {
            // Item 2 picks the gripper at slave id 2, whose model, serial and firmware then
            // replace the first gripper's.
            find(about, JComboBox.class).get(0).setSelectedItem(2);
            return null;
        });
        assertTrue(onEdt(() -> labels(about).stream().anyMatch(text -> text.contains("Hand-E Gripper (C10)")
                && text.contains("SIM-GD-1.0.0-2"))));
        assertTrue(onEdt(() -> labels(about).contains("Firmware version: GD-1.0.0")));
    }

    /** What GripperIocModule binds for the installation node; that module also names the program nodes. */
    private static class GripperIocModuleBindings extends AbstractModule {
        @Override
        protected void configure() {
            // Each injection gets the default socket factory from the provider.
            bind(SocketFactory.class).toProvider(SocketFactory::getDefault);
            bind(CommandRanges.class).to(InUrFileCommandRanges.class);
            // Singletons, so every view that injects the in-memory ranges or the presenter shares
            // one instance.
            bind(InMemoryCommandRanges.class).in(Scopes.SINGLETON);
            bind(SpeedForceLimitsPresenter.class).in(Scopes.SINGLETON);
            // One shared numbering instance, under the name the node-id code injects.
            bind(SequentialNumberFactory.class).annotatedWith(Names.named("gripperNodeIdNumberFactory")).toInstance(new SequentialNumberFactory());
        }

        /**
         * Reads the file path from the configuration, which points into the temporary folder.
         */
        @Provides
        @Singleton
        @Named("ALLOWED_COMMAND_RANGES_BINARY_STORAGE")
        BinaryStorage commandRangesFile(@Named("ALLOWED_COMMAND_RANGES_FILE_NAME") String path) {
            return new BinaryStorage(path);
        }

        @Provides
        @Singleton
        AuthenticationModel authenticationModel(@Named("DEFAULT_LIMITATOR_PASSWORD") String password,
                                                @Named("AUTHENTICATION_PROPERTIES_FILE_NAME") String path) {
            // The default password from the configuration is encrypted with jasypt before it goes
            // to the model; the properties file lives in the temporary folder.
            return new UrAuthenticationModel(new PropertiesStorage(path), new StrongPasswordEncryptor().encryptPassword(password));
        }
    }

    /**
     * Generates the node's installation script on the event thread into a writer over the program
     * model and returns its text.
     */
    private String script() throws Exception {
        return onEdt(() -> {
            StandInScriptWriter writer = new StandInScriptWriter(_api.getProgramModel());
            _contribution.generateScript(writer);
            return writer.getScript();
        });
    }

    /**
     * The first component of each dashboard view is its title label, such as "Gripper 1 (slave id
     * 9)", read in panel order.
     */
    private List<String> gripperLines() throws Exception {
        return onEdt(() -> {
            List<String> lines = new ArrayList<>();
            for (GripperDashboardView view : find(_panel, GripperDashboardView.class)) {
                lines.add(((JLabel) view.getComponent(0)).getText());
            }
            return lines;
        });
    }

    /**
     * Collects every button in the container's tree, keeps those whose text matches exactly, and
     * clicks the one at index; with fewer matches, get throws.
     */
    private static void clickNth(Container container, String text, int index) throws Exception {
        onEdt(() -> {
            List<AbstractButton> buttons = find(container, AbstractButton.class);
            buttons.removeIf(button -> !text.equals(button.getText()));
            buttons.get(index).doClick();
            return null;
        });
    }

    /**
     * Copies the combo box's items in display order so they can be compared with a list.
     */
    private static List<Object> items(JComboBox<?> comboBox) {
        List<Object> items = new ArrayList<>();
        for (int index = 0; index < comboBox.getItemCount(); index++) {
            items.add(comboBox.getItemAt(index));
        }
        return items;
    }
}
