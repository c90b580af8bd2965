/*
 * Runs GripperClient against a gripper driver server on a local port and records every observer
 * callback as a text event. The tests check scans, adaptive closing and positioning, vacuum
 * gripping, reconnection after the driver hangs, and the threshold for consecutive failed cycles.
 * Dynamic proxies write the events into a thread-safe list, because the client calls observers
 * from its executor thread while the test thread polls them with waitFor.
 */
package com.albevan.gripper.infra.gripper;

import static com.albevan.gui.Components.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.model.GripperMode;
import com.albevan.gripper.domain.model.GripperObserver;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.SocketFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.driver.GripperDriverStandIn;

/**
 * GripperClient as the program runs it (one instance from the injector, on its own thread) against
 * the driver stand-in on a free port.
 */
class GripperClientTest {

    /**
     * Written from the client's thread and read from the test's; the copy-on-write list lets
     * waitFor iterate while events are being added.
     */
    private final List<String> _events = new CopyOnWriteArrayList<>();
    private final ExecutorService _executor = Executors.newSingleThreadExecutor();
    private GripperDriverStandIn _driver;
    private Injector _injector;
    private GripperClient _client;

    @AfterEach
    void stop() throws Exception {
        // Ends the client's run loop before the executor shuts down, then closes the driver; tests
        // that never submit the client still go through these steps.
        _client.setRunning(false);
        _executor.shutdown();
        _driver.close();
    }

    @Test
    void grippersFoundOnConnectAreToldToObserversByGripperId() throws Exception {
        startDriver("9=GC-1.0.0", "2=GU-1.0.0", "3=GD-1.0.0", "4=XX-1.0.0");
        createClient();
        // A second lookup returns the same object, so the injector holds GripperClient as one
        // shared instance.
        assertSame(_client, _injector.getInstance(GripperClient.class));
        // As the gripper installation node registers it.
        _client.addObserver(_injector.getInstance(GripperInitializer.class));
        _client.addVacuumGrippersObserver(recorder("vacuum"));
        _executor.submit(_client);

        // The recorder turns each map argument into its sorted key set, so this event carries
        // three maps, keyed 1 to 3, 1 and 3, and 2.
        waitFor(() -> _events.contains("vacuum scanCompleted [1, 2, 3] [1, 3] [2]"));
        assertTrue(_events.contains("vacuum gripperClientConnected"));
        assertTrue(_events.indexOf("vacuum scanStarted") < _events.indexOf("vacuum scanCompleted [1, 2, 3] [1, 3] [2]"));
        // getGrippers is keyed by slave id: slaves 2, 3 and 9 are found, and slave 4, with the XX
        // firmware, is not.
        assertEquals(List.of(2, 3, 9), new ArrayList<>(new TreeMap<>(_client.getGrippers()).keySet()));
        // The serial number carries the firmware string and the slave id given to startDriver.
        assertEquals("SIM-GD-1.0.0-3", _client.getAdaptiveGrippers().get(3).getSerialNumber());
    }

    @Test
    void closingOnAnObjectEndsWithTheObjectDetectedWhereTheFingersStopped() throws Exception {
        startDriver("9=GC-1.0.0");
        // The object stops the fingers at 120 on the 0 to 255 scale the client reports.
        _driver.placeObject(9, 120.0);
        startClient();

        _client.activateAdaptiveGrippers();
        assertTrue(_client.areAdaptiveGrippersActivated());
        _client.setSpeed(255);
        _client.closeAdaptiveGrippers(List.of(9));

        waitFor(() -> _events.contains("adaptive objectStatusChanged STOPPED_CLOSING 1"));
        Gripper gripper = _client.getAdaptiveGrippers().get(9);
        // The position is where the object stopped, while the request stays at the full close of
        // 255.
        assertEquals(120.0, gripper.getPosition());
        assertEquals(255.0, gripper.getPositionRequest());
        assertTrue(_events.contains("adaptive activationStatusChanged 1 true"));
        assertTrue(_events.contains("adaptive motionChanged true"));
        assertEquals("adaptive motionChanged false", last("adaptive motionChanged"));
        assertEquals(1, gripper.getNbCycles());
    }

    @Test
    void aScanKeepsActivatedGrippersActivated() throws Exception {
        startDriver("9=GC-1.0.0");
        startClient();
        _client.activateAdaptiveGrippers();

        // The scan that follows activation must leave the activated flag set.
        _client.scan();
        assertTrue(_client.areAdaptiveGrippersActivated());
    }

    @Test
    void positionsTravelAsWholeDeviceUnits() throws Exception {
        startDriver("9=GC-1.0.0");
        startClient();
        _client.activateAdaptiveGrippers();

        // 99.6 is rounded to whole device units, so the request and the final position both read
        // 100.0.
        _client.setPosition(List.of(9), 99.6);
        _client.activateAdaptiveGrippersGoTo(List.of(9));

        waitFor(() -> _events.contains("adaptive objectStatusChanged STOPPED_AT_POSITION 1")
                && _events.contains("adaptive positionChanged 100.0 g1"));
        assertTrue(_events.contains("adaptive positionRequestChanged 100.0 g1"));
        assertEquals(0.0, _client.getMinValue());
        assertEquals(255.0, _client.getMaxValue());
    }

    @Test
    void vacuumGripReportsTheVacuumLevelAndTheObjectToVacuumObserversOnly() throws Exception {
        startDriver("2=GU-1.0.0");
        _driver.placeObject(2, 0.0);
        startClient();
        // Added after the scan in startClient, so the scan that follows is the one this observer
        // hears.
        _client.addVacuumGrippersObserver(recorder("vacuum"));
        _client.scan();

        _client.activateVacuumGrippers();
        _client.setMinimumVacuum(List.of(2), 80);
        _client.setTimeout(List.of(2), 20);
        _client.setPressure(List.of(2), 40);
        _client.setGripperMode(List.of(2), GripperMode.AUTOMATIC);
        // The vacuum settings come back through the generic observer events for g2: pressure 40 as
        // position and position request, timeout 20 as speed, and minimum vacuum 80 as force.
        _client.activateGoToVacuum(List.of(2));

        waitFor(() -> _events.contains("vacuum objectStatusChanged STOPPED_CLOSING 2"));
        assertTrue(_events.contains("vacuum positionChanged 40.0 g2"));
        assertTrue(_events.contains("vacuum positionRequestChanged 40.0 g2"));
        assertTrue(_events.contains("vacuum vacuumStatusChanged 2 GRIPPING"));
        assertTrue(_events.contains("vacuum speedChanged 20.0 g2"));
        assertTrue(_events.contains("vacuum forceChanged 80.0 g2"));
        // Those values reach only the vacuum recorder; the adaptive recorder gets no speed or
        // force event.
        assertTrue(_events.stream().noneMatch(event -> event.startsWith("adaptive speedChanged") || event.startsWith("adaptive forceChanged")));
        assertEquals(1, _client.getVacuumGrippers().get(2).getNumberOfPumpActivations());
    }

    @Test
    void aDriverThatStopsAnsweringIsReconnected() throws Exception {
        startDriver("9=GC-1.0.0");
        startClient();

        // From here the driver no longer answers on its connections; a second connected event
        // shows that the client reconnected by itself.
        _driver.hangConnections();

        waitFor(() -> _events.stream().filter("adaptive gripperClientConnected"::equals).count() >= 2);
        assertEquals(List.of(9), _client.getConnectedGrippers());
    }

    @Test
    void onlyTheTwentiethFailingCycleInARowForcesAReconnect() throws Exception {
        // No grippers and no run loop: the failure streak is driven by hand through
        // setFailedUpdatesInCurrentCycle and recordCycleOutcome.
        startDriver();
        createClient();
        _client.addObserver(recorder("adaptive"));

        // 19 failing cycles in a row stay below the threshold; the 20th reaches it.
        failCycles(19);
        assertFalse(_client.isMaximumConsecutiveFailureReached());
        failCycles(1);
        assertTrue(_client.isMaximumConsecutiveFailureReached());
        _client.forceReconnectIfThresholdReached();
        // The forced reconnect makes the driver's only accepted connection, since this client was
        // never submitted to run.
        assertEquals(1, _driver.getAcceptedConnections());

        failCycles(1);
        _client.forceReconnectIfThresholdReached();
        // One more failing cycle after the reconnect does not reach the threshold again, so no
        // second connection is made.
        assertEquals(1, _driver.getAcceptedConnections());

        _client.setFailedUpdatesInCurrentCycle(0);
        // A single cycle without failed updates clears the streak.
        _client.recordCycleOutcome();
        assertFalse(_client.isMaximumConsecutiveFailureReached());
    }

    private void failCycles(int cycles) {
        for (int cycle = 0; cycle < cycles; cycle++) {
            _client.setFailedUpdatesInCurrentCycle(1);
            _client.recordCycleOutcome();
        }
    }

    private void startDriver(String... grippers) throws Exception {
        // Port 0 lets the system choose a free port, which getPort reports later.
        _driver = new GripperDriverStandIn("localhost", 0);
        for (String gripper : grippers) {
            String[] slaveAndFirmware = gripper.split("=");
            // Each argument "slave=firmware" gives the slave id and the firmware string; the last
            // argument to addGripper is 0 for every gripper here.
            _driver.addGripper(Integer.parseInt(slaveAndFirmware[0]), slaveAndFirmware[1], 0);
        }
        _driver.start();
    }

    private void createClient() {
        _injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(GripperBackendConnectionInfo.class).toInstance(new HostGripperBackendConnectionInfo("localhost", _driver.getPort()));
                bind(SocketFactory.class).toProvider(SocketFactory::getDefault);
            }
        });
        _client = _injector.getInstance(GripperClient.class);
    }

    private void startClient() throws Exception {
        createClient();
        _client.addObserver(recorder("adaptive"));
        _executor.submit(_client);
        // Waits for the connection, then scans, so the grippers are known before a test commands
        // them.
        waitFor(() -> _events.contains("adaptive gripperClientConnected"));
        _client.scan();
    }

    private GripperObserver recorder(String list) {
        return (GripperObserver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GripperObserver.class},
                (proxy, method, arguments) -> {
                    StringBuilder event = new StringBuilder(list + " " + method.getName());
                    for (Object argument : arguments == null ? new Object[0] : arguments) {
                        // Maps print as sorted key sets and grippers as "g" plus their gripper id;
                        // any other argument prints through toString.
                        event.append(' ').append(argument instanceof Map ? new TreeMap<>((Map<?, ?>) argument).keySet()
                                : argument instanceof GripperInterface ? "g" + ((GripperInterface) argument).getGripperId() : argument);
                    }
                    _events.add(event.toString());
                    return null;
                });
    }

    private String last(String prefix) {
        // The last matching event, or an empty string when none matched.
        return _events.stream().filter(event -> event.startsWith(prefix)).reduce((first, second) -> second).orElse("");
    }
}
