/*
 * Runs the vacuum services on a GripperClient that talks to a GripperDriverStandIn, and checks
 * discovery, gripping, the emergency stop timeout and statistics. start builds the driver from
 * entries of the form slave=firmware, then builds the injectors, runs the client on its own thread
 * and adds the listeners. scanAndAwaitActivation scans and then waits for each listed device's
 * pump to turn on. Status changes go into _heard as Heard values and discoveries into
 * _discoveries, and last gives the newest Heard for a device; each test waits on these lists.
 */
package com.albevan.vacuum.infra.device.communication;

import static com.albevan.gui.Components.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.device.discovery.model.DiscoveredDevices;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.gripper.infra.gripper.GripperBackendConnectionInfo;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.gripper.HostGripperBackendConnectionInfo;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;
import com.albevan.robot.ur.ioc.PolyscopeIocModule;
import com.albevan.robot.ur.ioc.RealtimeClientIocModule;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.vacuum.infra.ioc.VacuumIocModule;
import com.albevan.vacuum.infra.robot.communication.ChangeVacuumTimeoutOnEStop;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodes;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.statistics.VacuumStatistics;
import com.albevan.vacuum.model.status.ObjectStatus;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.MultiDeviceVacuumSelectionService;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.service.VacuumStatisticsService;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.driver.GripperDriverStandIn;
import standin.polyscope.StandInPolyScopeApi;

/**
 * The vacuum services and their links to GripperClient, wired as GripperBootstrapper wires them,
 * against the driver stand-in on a free port. Device 1 is the gripper at slave id 9.
 */
class VacuumGripperClientTest {

    /** What a status listener heard, at the time it heard it. */
    private record Heard(int device, ObjectStatus object, boolean pump, double requested, double current) { }

    /**
     * The listener service handed to RealtimeClientIocModule; a test calls safetyModeChanged on it
     * directly to report a robot safety change.
     */
    private final RealtimeClientListenersTracking _realtime = new RealtimeClientListenersTracking();
    /**
     * Runs the GripperClient loop; it is shut down in stop() once setRunning(false) has been
     * called.
     */
    private final ExecutorService _clientThread = Executors.newSingleThreadExecutor();
    private final List<Heard> _heard = new CopyOnWriteArrayList<>();
    private final List<DiscoveredDevices> _discoveries = new CopyOnWriteArrayList<>();
    /**
     * Both this and _injector are set by start, which every test calls first; stop() uses them
     * without a null check.
     */
    private GripperDriverStandIn _driver;
    private Injector _injector;

    @AfterEach
    void stop() throws Exception {
        // The client loop is told to end before its executor is shut down and the driver is
        // closed.
        _injector.getInstance(GripperClient.class).setRunning(false);
        _clientThread.shutdown();
        _driver.close();
    }

    @Test
    void aScanFindsTheVacuumGrippersAndGripper1StaysEnabled() throws Exception {
        // The firmware prefix sets the type in the expected list. Slave 9 (GU) shows as EPICK and
        // slave 2 (GV) as AIRPICK, while slave 3 (GC) is not a vacuum gripper and is left out.
        start("9=GU-1.0.0", "2=GV-1.0.0", "3=GC-1.0.0");
        scanAndAwaitActivation(1, 2);
        assertEquals(List.of("2 AIRPICK SIM-GV-1.0.0-2", "9 EPICK SIM-GU-1.0.0-9"), vacuumGrippers(_discoveries.get(0)));

        // After a second scan with a GU added at slave 4, three vacuum grippers are found. Device
        // 3 gets a disabled pump with an unknown object and zero levels, device 1 never loses its
        // pump, and device 4's pump turns on.
        _driver.addGripper(4, "GU-1.0.0", 0);
        // Cleared so that the checks below see only what the second scan produced.
        _heard.clear();
        _discoveries.clear();
        _injector.getInstance(DeviceDiscoveryService.class).scan();

        waitFor(() -> !_discoveries.isEmpty());
        assertEquals(3, vacuumGrippers(_discoveries.get(0)).size());
        assertTrue(_heard.contains(new Heard(3, ObjectStatus.UNKNOWN, false, 0, 0)), "the pump of a device not found is disabled");
        assertTrue(_heard.stream().noneMatch(heard -> heard.device() == 1 && !heard.pump()), "gripper 1 was found");
        waitFor(() -> last(4).pump());
    }

    @Test
    void aGripReachesTheSelectedGripperInDeviceUnitsAndTheObjectIsDetected() throws Exception {
        start("9=GU-1.0.0", "2=GU-1.0.0");
        _driver.placeObject(9, 50.0);
        _driver.placeObject(2, 50.0);
        scanAndAwaitActivation(1, 2);
        // Only id 1 is true in the map, so device 2 must never get a requested level above 0.
        List<Integer> selected = new MultiDeviceVacuumSelectionService().getSelectedIds(Map.of(1, true, 2, false));

        // Timed from just before the grip, so the elapsed time covers the 500 ms timeout passed to
        // grip.
        long start = System.currentTimeMillis();
        // The leak holds the level at 50 %, short of the 60 % set-point but above the 30 % minimum.
        _injector.getInstance(MultiDeviceVacuumCommandService.class).grip(selected, VacuumGripperMode.AUTO, 60, 30, 500);

        waitFor(() -> last(1).object() == ObjectStatus.OBJECT_DETECTED_AT_MINIMUM_PRESSURE);
        long elapsed = System.currentTimeMillis() - start;
        assertTrue(elapsed >= 500 && elapsed < 2500, "the 500 ms timeout ended the grip after " + elapsed + " ms");
        // Read back as percentages: the 60 % set-point given to grip and the 50 % level placed on
        // slave 9.
        assertEquals(60.0, last(1).requested());
        assertEquals(50.0, last(1).current());
        assertTrue(_heard.stream().noneMatch(heard -> heard.device() == 2 && heard.requested() != 0), "device 2 was not selected");
    }

    @Test
    void anEmergencyStopShortensTheVacuumTimeoutTo2Seconds() throws Exception {
        start("9=GU-1.0.0");
        _driver.placeObject(9, 50.0);
        scanAndAwaitActivation(1);
        // The 25000 ms timeout is far longer than the test waits, so only the emergency stop can
        // end the grip soon.
        _injector.getInstance(MultiDeviceVacuumCommandService.class).grip(List.of(1), VacuumGripperMode.AUTO, 60, 30, 25000);
        long start = System.currentTimeMillis();

        // Reaches ChangeVacuumTimeoutOnEStop, which start registered on this service, as a safety
        // mode change from the realtime client would.
        _realtime.safetyModeChanged(SafetyMode.SAFETY_MODE_ROBOT_EMERGENCY_STOP);

        waitFor(() -> last(1).object() == ObjectStatus.OBJECT_DETECTED_AT_MINIMUM_PRESSURE);
        long elapsed = System.currentTimeMillis() - start;
        // Bounds around the 2 s timeout: at least 1 s and under 5 s after the stop.
        assertTrue(elapsed >= 1000 && elapsed < 5000, "the grip ended " + elapsed + " ms after the emergency stop");
    }

    @Test
    void theStatisticsReportCyclesAndPumpTimeBySlaveId() throws Exception {
        start("9=GU-1.0.0");
        _driver.placeObject(9, 50.0);
        scanAndAwaitActivation(1);
        // With a 1200 ms timeout the pump runs for a little over a second, which the one second of
        // pump time expected below relies on.
        _injector.getInstance(MultiDeviceVacuumCommandService.class).grip(List.of(1), VacuumGripperMode.AUTO, 60, 30, 1200);
        waitFor(() -> last(1).object() == ObjectStatus.OBJECT_DETECTED_AT_MINIMUM_PRESSURE);
        VacuumStatisticsService statistics = _injector.getInstance(VacuumStatisticsService.class);
        List<Map<Integer, VacuumStatistics>> reports = new CopyOnWriteArrayList<>();
        // Added before start, so the first report is caught.
        statistics.addListener(reports::add);

        statistics.start();
        waitFor(() -> !reports.isEmpty());
        statistics.stop();

        // Reports are keyed by slave id, so the gripper that is device 1 is found under 9.
        VacuumStatistics gripper1 = reports.get(0).get(9);
        assertEquals(0, gripper1.getNumberOfCycles());
        assertEquals(1, gripper1.getNumberOfSecondsPumpIsOn());
        assertEquals(1, gripper1.getNumberOfPumpActivations());
    }

    private void start(String... grippers) throws Exception {
        // Port 0 lets the driver take a free port, read back through getPort for the connection
        // info.
        _driver = new GripperDriverStandIn("localhost", 0);
        for (String gripper : grippers) {
            // Each entry is a slave id and a firmware joined by "=", as in "9=GU-1.0.0".
            String[] slaveAndFirmware = gripper.split("=");
            _driver.addGripper(Integer.parseInt(slaveAndFirmware[0]), slaveAndFirmware[1], 0);
        }
        _driver.start();
        StandInPolyScopeApi api = new StandInPolyScopeApi();
        // The root injector holds the platform API, the feature switches, the realtime client with
        // _realtime, and the connection info bound to the driver's port.
        Injector rootInjector = Guice.createInjector(new PolyscopeIocModule(api, api, api, api),
                new FeatureSwitchesIocModule(new FeatureSwitchProvider()), new RealtimeClientIocModule(new UrRealtimeClient(), _realtime),
                new AbstractModule() {
            @Override
            protected void configure() {
                bind(GripperBackendConnectionInfo.class).toInstance(new HostGripperBackendConnectionInfo("localhost", _driver.getPort()));
            }
        });
        // The application injector, with the bindings of GripperIocModule that these parts use.
        _injector = rootInjector.createChildInjector(new VacuumIocModule(null), new VacuumProgramNodes.GripperBindings());
        GripperClient client = _injector.getInstance(GripperClient.class);
        // From here the client runs on _clientThread; isConnected is awaited at the end, once
        // every listener is in place.
        _clientThread.submit(client);

        VacuumProgramNodes.setupVacuumApplication(_injector, client);
        // Registering ChangeVacuumTimeoutOnEStop as a realtime listener lets a safetyModeChanged
        // call on _realtime reach it.
        _injector.getInstance(RealtimeClientListenersService.class).addListener((RealtimeClientListener) _injector.getInstance(ChangeVacuumTimeoutOnEStop.class));

        // As the vacuum screens listen.
        _injector.getInstance(DeviceDiscoveryService.class).addDeviceDiscoveryChangeListener(_discoveries::add);
        _injector.getInstance(MultiDeviceVacuumStatusService.class).addStateListener(state -> _heard.add(new Heard(state.getDeviceId(),
                state.getObjectStatus(), state.isPumpEnabled(), state.getRequestedVacuum(), state.getCurrentVacuum())));
        waitFor(client::isConnected);
    }

    /** A scan from the ePick screen, then the activation that follows it. */
    private void scanAndAwaitActivation(int... devices) throws InterruptedException {
        // The wait on _discoveries tells this scan apart only when the list was empty beforehand,
        // as it is on the first scan of each test.
        _injector.getInstance(DeviceDiscoveryService.class).scan();
        waitFor(() -> !_discoveries.isEmpty());
        for (int device : devices) {
            waitFor(() -> last(device).pump());
        }
    }

    private Heard last(int device) {
        // reduce keeps the second of each pair, which leaves the newest status. With none heard, a
        // Heard with a null object and the pump off is returned, so waits simply keep polling.
        return _heard.stream().filter(heard -> heard.device() == device).reduce((first, second) -> second)
                .orElse(new Heard(device, null, false, 0, 0));
    }

    private static List<String> vacuumGrippers(DiscoveredDevices discoveredDevices) {
        // Sorted text of slave id, type and serial number, so the comparison does not depend on
        // discovery order.
        return discoveredDevices.getVacuumGrippersList().stream()
                .map(device -> device.getSlaveId() + " " + device.getType() + " " + device.getSerialNumber())
                .sorted().collect(Collectors.toList());
    }
}
