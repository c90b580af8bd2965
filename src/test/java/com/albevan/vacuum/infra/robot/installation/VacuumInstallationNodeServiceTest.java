/*
 * Drives the vacuum installation node through its Swing panel, with a live GripperClient and a
 * GripperDriverStandIn that holds grippers at slave ids 9 and 2. The tests check what reaches the
 * data model, the generated script, the model listeners and the driver. createNode builds the
 * injector, starts the client on its own thread and links the vacuum services. It then registers a
 * model listener and, in one EDT call, creates, registers, builds and opens the node. Every Swing
 * read, and every script generation, goes through onEdt or the helpers that wrap it. Anything the
 * client or driver answers later is polled with await.
 */
package com.albevan.vacuum.infra.robot.installation;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.click;
import static com.albevan.gui.Components.find;
import static com.albevan.gui.Components.labels;
import static com.albevan.gui.Components.onEdt;
import static com.albevan.gui.Components.visibleDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.gripper.infra.ioc.GripperBackendIocModule;
import com.albevan.gripper.infra.robot.urcap.GripperPropertiesProvider;
import com.albevan.grippers.infra.ioc.GrippersCommonIocModule;
import com.albevan.gui.Components;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;
import com.albevan.robot.ur.ioc.PolyscopeIocModule;
import com.albevan.robot.ur.ioc.RealtimeClientIocModule;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.vacuum.gui.installation.DevicePanel;
import com.albevan.vacuum.gui.installation.UrEPickView;
import com.albevan.vacuum.gui.installation.UrVacuumInstallationAboutView;
import com.albevan.vacuum.gui.installation.UrVacuumInstallationDashboardView;
import com.albevan.vacuum.gui.installation.UrVacuumInstallationView;
import com.albevan.vacuum.gui.installation.powerPick.GripZonePanel;
import com.albevan.vacuum.gui.installation.powerPick.UrPowerPickInstallationView;
import com.albevan.vacuum.infra.ioc.VacuumIocModule;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodes;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.VacuumGripperModelChangeNotifier;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.ur.urcap.api.contribution.installation.CreationContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.driver.GripperDriverStandIn;
import standin.polyscope.StandInDataModel;
import standin.polyscope.StandInPolyScopeApi;
import standin.polyscope.StandInScriptWriter;
import standin.polyscope.StandInToolIO;

/**
 * The vacuum installation node as PolyScope builds it (createView, createInstallationNode, buildUI,
 * openView) from the application injector wired as GripperBootstrapper wires it, with GripperClient
 * running against the driver stand-in.
 */
class VacuumInstallationNodeServiceTest {

    /**
     * Answers every PolyScope API the node asks for: the same object is passed four times to
     * PolyscopeIocModule and also handed to VacuumIocModule and the node factory.
     */
    private final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    /**
     * Holds the node's persisted settings, so tests read keys such as vacuumGripperModel and
     * autoScanEnabled straight from it.
     */
    private final StandInDataModel _dataModel = new StandInDataModel();
    private final ExecutorService _clientThread = Executors.newSingleThreadExecutor();
    private final JPanel _panel = new JPanel();
    /**
     * Copy-on-write, so entries appended by whichever thread notifies and reads from the test
     * thread do not conflict.
     */
    private final List<VacuumGripperModel> _heard = new CopyOnWriteArrayList<>();
    private GripperDriverStandIn _driver;
    private Injector _injector;
    private GripperClient _client;
    private VacuumInstallationNodeContribution _contribution;

    @BeforeEach
    void createNode() throws Exception {
        // Port 0 is passed and the real port is read back through getPort, so the configuration
        // below points at whichever port the driver bound.
        _driver = new GripperDriverStandIn("localhost", 0);
        // The scan test expects these two grippers as devices 1 and 2, sorted by their label
        // lines.
        _driver.addGripper(9, "GU-1.0.0", 0);
        _driver.addGripper(2, "GV-1.0.0", 0);
        _driver.start();
        Properties config = new Properties();
        config.putAll(new GripperPropertiesProvider().getProperties());
        // Only the driver port is overridden on top of the shipped properties, so the client and
        // the legacy script both reach this driver.
        config.setProperty("GRIPPER_DRIVER_PORT", String.valueOf(_driver.getPort()));
        // Backend and platform modules form the parent and the vacuum modules a child injector, so
        // vacuum bindings can use the parent's but the parent cannot see the child's.
        _injector = Guice.createInjector(new PolyscopeIocModule(_api, _api, _api, _api),
                new RealtimeClientIocModule(new UrRealtimeClient(), new RealtimeClientListenersTracking()),
                new GripperBackendIocModule(config), new FeatureSwitchesIocModule(new FeatureSwitchProvider()))
                .createChildInjector(new GrippersCommonIocModule(config), new VacuumIocModule(_api), new VacuumProgramNodes.GripperBindings());
        _client = _injector.getInstance(GripperClient.class);
        // The client runs on its own thread for the whole test, until stop clears its running
        // flag.
        _clientThread.submit(_client);
        // Links the command and discovery services to the client; without it a Scan click or a
        // grip would never reach the driver.
        VacuumProgramNodes.setupVacuumApplication(_injector, _client);
        // As a program node listens.
        _injector.getInstance(VacuumGripperModelChangeNotifier.class).addListener(_heard::add);

        VacuumInstallationNodeService service = _injector.getInstance(VacuumInstallationNodeService.class);
        // All four steps run in one EDT call: buildUI takes the contribution, so the node must
        // exist first, and openView comes last, once the panel holds the view.
        onEdt(() -> {
            VacuumSwingInstallationNodeViewProvider view = service.createView(_api);
            _contribution = service.createInstallationNode(() -> _api, view, _dataModel, new CreationContext() { });
            _api.addInstallationNode(_contribution);
            view.buildUI(_panel, _contribution);
            _contribution.openView();
            return null;
        });
    }

    @AfterEach
    void stop() throws Exception {
        // shutdown does not interrupt a running task, so clearing the flag first is what asks the
        // client loop to end.
        _client.setRunning(false);
        _clientThread.shutdown();
        // Closed last, after the client has been told to stop.
        _driver.close();
    }

    @Test
    void choosingPowerPickStoresItShowsItsViewAndTellsTheProgramNodes() throws Exception {
        selectModel(VacuumGripperModel.POWERPICK);

        // The model is stored under its display name, not its enum constant name.
        assertEquals("PowerPick", _dataModel.get("vacuumGripperModel", ""));
        // Only one of the two model views is visible at a time.
        assertTrue(onEdt(() -> find(_panel, UrPowerPickInstallationView.class).get(0).isVisible()
                && !find(_panel, UrEPickView.class).get(0).isVisible()));
        // Exactly one notification: opening the node reported nothing to this listener, and the
        // selection reported PowerPick once.
        assertEquals(List.of(VacuumGripperModel.POWERPICK), _heard);
    }

    @Test
    void theInstallationScriptMapsEachActivePowerPickZoneToItsAnalogInput() throws Exception {
        selectModel(VacuumGripperModel.POWERPICK);
        onEdt(() -> {
            List<GripZonePanel> zones = find(_panel, GripZonePanel.class);
            // A PowerPick reads its levels on the control box's inputs only.
            assertEquals(3, find(zones.get(0), JComboBox.class).get(2).getItemCount());
            // The third combo box of each zone panel picks its level input; zones 1 and 2 get
            // crossed inputs, so the script must follow the choice rather than the zone number.
            find(zones.get(0), JComboBox.class).get(2).setSelectedItem("analog_in[1]");
            find(zones.get(1), JComboBox.class).get(2).setSelectedItem("analog_in[0]");
            return null;
        });
        String twoZones = script();
        // Clicking the component labelled 1 leaves a single active zone, so zone 2's branch must
        // drop out of the second script.
        click(_panel, "1");
        String oneZone = script();

        // Each zone's reading maps linearly as (v - 1.0) * 25.0, which gives 0 at 1.0 and 100 at
        // 5.0, on that zone's own input.
        assertTrue(twoZones.contains("rq_powerpick_active_zones = [1, 2]\ndef rq_powerpick_vacuum_level(zone_id):\n"
                + "  if zone_id == 1:\n    return (get_standard_analog_in(1) - 1.0) * 25.0\n  end\n"
                + "  if zone_id == 2:\n    return (get_standard_analog_in(0) - 1.0) * 25.0\n  end\n  return 0\nend"), twoZones);
        assertTrue(oneZone.contains("rq_powerpick_active_zones = [1]") && !oneZone.contains("zone_id == 2"), oneZone);
    }

    @Test
    void powerPickMultiReadsTheToolInputsAndLeavingItIsAskedFirst() throws Exception {
        // Before the Multi is chosen, the tool analog inputs are in their communication
        // configuration.
        assertInstanceOf(StandInToolIO.CommunicationConfig.class, _api.getControllableResourceModel().getAnalogInputModeConfig());
        // A control box input left from a PowerPick is not the Multi's.
        _dataModel.set("powerPickVacuumLevelInputName2", "analog_in[1]");
        selectModel(VacuumGripperModel.POWERPICK_MULTI);

        // Choosing the Multi switches the tool analog inputs to input mode, which its
        // get_tool_analog_in readings rely on.
        assertInstanceOf(StandInToolIO.AnalogInputsConfig.class, _api.getControllableResourceModel().getAnalogInputModeConfig());
        String script = script();
        // Zone 1 now reads get_tool_analog_in(1); the stored analog_in[1] for zone 2 is neither
        // scripted nor selected in its combo box.
        assertTrue(script.contains("zone_id == 1:\n    return (get_tool_analog_in(1) - 1.0)") && !script.contains("zone_id == 2"), script);
        assertEquals(null, onEdt(() -> find(find(_panel, GripZonePanel.class).get(1), JComboBox.class).get(2).getSelectedItem()));

        // Posted with invokeLater rather than onEdt: the change raises a modal dialog, whose
        // setVisible would hold a waiting EDT call open until it is answered.
        SwingUtilities.invokeLater(() -> modelComboBox().setSelectedIndex(VacuumGripperModel.EPICK_AIRPICK.ordinal()));
        AtomicReference<JDialog> warning = new AtomicReference<>();
        // Polls until the dialog titled PowerPick program shows, and keeps it for the click below.
        await(() -> {
            warning.set(visibleDialog("PowerPick program"));
            return warning.get() != null;
        });
        onEdt(() -> {
            // The No button is found by the look and feel's own label, so the match does not
            // depend on the locale's wording.
            Components.button(warning.get().getContentPane(), b -> b.getText().equals(UIManager.getString("OptionPane.noButtonText"))).doClick();
            return null;
        });
        // Refusing leaves the stored model, the combo box and the listeners unchanged: no
        // ePick/AirPick notification follows the Multi one.
        assertEquals("PowerPick Multi", _dataModel.get("vacuumGripperModel", ""));
        assertEquals(VacuumGripperModel.POWERPICK_MULTI.getName(), onEdt(() -> modelComboBox().getSelectedItem().toString()));
        assertEquals(List.of(VacuumGripperModel.POWERPICK_MULTI), _heard);
    }

    @Test
    void theEPickScriptDefinesTheGripAndReleaseFunctionsInBothForms() throws Exception {
        // With nothing changed the node writes its XML-RPC form, and the click then switches it to
        // the legacy socket form.
        String xmlRpcScript = script();
        click(_panel, "Use the legacy script");
        String legacyScript = script();

        assertTrue(xmlRpcScript.contains("rq_vacuum_rpc = rpc_factory(\"xmlrpc\", \"http://localhost:50011\")"), xmlRpcScript);
        // The legacy form opens a socket to the driver's configured port.
        assertTrue(legacyScript.contains("socket_open(\"localhost\", " + _driver.getPort() + ", \"rq_vacuum_driver\")"), legacyScript);
        assertTrue(_dataModel.get("useLegacyScriptEnabled", false));
        for (String script : List.of(xmlRpcScript, legacyScript)) {
            for (String function : List.of("rq_vacuum_grip(", "rq_vacuum_release(", "rq_is_vacuum_obj_detected(")) {
                assertTrue(script.contains("def " + function), function);
            }
            assertTrue(script.contains("vacuumGripTimeoutTitle = \"Vacuum grip timeout\""));
        }
        // Besides writing the three functions into the script, the node registers their names with
        // the API.
        assertTrue(_api.getFunctions().keySet().containsAll(List.of("rq_vacuum_grip", "rq_vacuum_release", "rq_is_vacuum_obj_detected")));
    }

    @Test
    void aScanListsTheVacuumGrippersAndASlaveIdChangeReachesTheDriver() throws Exception {
        // The client answers Scan later, so the device list is awaited rather than read once.
        click(_panel, "Scan");
        await(() -> deviceLines().equals(List.of("Vacuum gripper 1 (slave id 9)", "Vacuum gripper 2 (slave id 2)")));

        onEdt(() -> {
            // Picks the device panel for slave id 2 by its first label rather than by its
            // position.
            DevicePanel airPick = find(_panel, DevicePanel.class).stream().filter(device -> labels(device).get(0).endsWith("(slave id 2)")).findFirst().get();
            // The first combo box of a device panel sets its slave id; choosing 3 moves that
            // gripper in the driver, and its panel is relabelled as gripper 3.
            find(airPick, JComboBox.class).get(0).setSelectedItem(3);
            return null;
        });
        await(() -> deviceLines().equals(List.of("Vacuum gripper 1 (slave id 9)", "Vacuum gripper 3 (slave id 3)")));
        // Asks the driver directly, so the change must have landed there and not only in the view.
        assertTrue(_client.discoverConnectedGrippers().keySet().containsAll(List.of(9, 3)));

        // Unchecking startup scan stores false and, as the DRIVER_STATUS line read below shows,
        // also reaches the driver as auto_scan=0.
        click(_panel, "Scan for grippers at startup");
        assertFalse(_dataModel.get("autoScanEnabled", true));
        try (Socket socket = new Socket("localhost", _driver.getPort())) {
            new PrintWriter(socket.getOutputStream(), true).println("GET DRIVER_STATUS");
            assertTrue(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine().contains("auto_scan=0"));
        }
    }

    @Test
    void theAboutTabShowsTheStatisticsOfTheChosenGripper() throws Exception {
        // Places an object on the gripper at slave id 9, which the scan lists as device 1.
        _driver.placeObject(9, 50.0);
        click(_panel, "Scan");
        await(() -> deviceLines().size() == 2);
        // Grips device 1 through the command service, bypassing the view, which adds one
        // activation to its statistics.
        _injector.getInstance(MultiDeviceVacuumCommandService.class).grip(List.of(1), VacuumGripperMode.AUTO, 60, 30, 500);

        UrVacuumInstallationAboutView aboutView = onEdt(() -> find(_panel, UrVacuumInstallationAboutView.class).get(0));
        // The about tab's selector fills only once the scan has reported both devices.
        await(() -> find(aboutView, JComboBox.class).get(0).getItemCount() == 2);
        onEdt(() -> {
            find(aboutView, JComboBox.class).get(0).setSelectedItem("1");
            find(_panel, UrVacuumInstallationView.class).get(0).setSelectedIndex(1);
            return null;
        });
        // The serial number carries the string and slave id given to addGripper; the single grip
        // counts as an activation, not as a cycle.
        await(() -> {
            String about = String.join("\n", labels(aboutView));
            return about.contains("Serial number: SIM-GU-1.0.0-9") && about.contains("Number of cycles: 0")
                    && about.contains("Number of activations: 1");
        });
    }

    /**
     * Selects by ordinal, so the combo box's items must follow the enum's declaration order.
     */
    private void selectModel(VacuumGripperModel model) throws Exception {
        onEdt(() -> {
            modelComboBox().setSelectedIndex(model.ordinal());
            return null;
        });
    }

    /**
     * The dashboard view's first combo box is the model selector; each caller here reaches it on
     * the EDT.
     */
    private JComboBox<?> modelComboBox() {
        return find(find(_panel, UrVacuumInstallationDashboardView.class).get(0), JComboBox.class).get(0);
    }

    /**
     * A fresh writer for each call, so each result holds only the script generated in that call.
     */
    private String script() throws Exception {
        return onEdt(() -> {
            StandInScriptWriter writer = new StandInScriptWriter(_api.getProgramModel());
            _contribution.generateScript(writer);
            return writer.getScript();
        });
    }

    /**
     * Gathers every device panel's labels and sorts them, so comparisons do not depend on panel
     * order.
     */
    private List<String> deviceLines() throws Exception {
        return onEdt(() -> {
            List<String> lines = new ArrayList<>();
            find(_panel, DevicePanel.class).forEach(device -> lines.addAll(labels(device)));
            lines.sort(null);
            return lines;
        });
    }
}
