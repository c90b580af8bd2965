/*
 * Checks the plugin's activation in PolyScopeStandIn. After start, the services registered under
 * each URCap contribution interface must equal the expected classes in exact order. The daemon's
 * driver must then accept a connection on DRIVER_PORT. The finally block stops the host even when
 * an assertion fails. The last check needs that port to refuse connections once the host has
 * stopped.
 */
package com.albevan.gripper.infra.robot.urcap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.albevan.gripper.infra.robot.GripperDaemonService;
import com.albevan.gripper.infra.robot.program.ActivateProgramNodeService;
import com.albevan.gripper.infra.robot.program.GripperProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationElseChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationIfChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeService;
import com.albevan.gripper.infra.robot.service.toolbar.GripperToolbarService;
import com.albevan.robot.ur.polyscope.albevanFolder.infra.AlbevanFolderProgramNodeService;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeService;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodeService;
import com.albevan.vacuum.infra.robot.toolbar.VacuumToolbarService;
import com.ur.albevan.urcap.gripper.impl.GripperInstallationNodeService;
import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import standin.polyscope.PolyScopeStandIn;

/**
 * Starts the bundle as the PolyScope stand-in does (Felix, GripperActivator) and finds every node,
 * toolbar and the daemon registered, then stops it.
 */
class GripperActivatorTest {

    /**
     * Used both to wait for the driver and to check that it is gone after stop, so both checks
     * look at the same listener.
     */
    private static final int DRIVER_PORT = 50010;

    @Test
    void startRegistersEveryNodeToolbarAndTheDaemonAndStopEndsThem() throws Exception {
        PolyScopeStandIn host = new PolyScopeStandIn();
        try {
            host.start();

            // List.of equality also compares order, so this asserts the registration order: vacuum
            // before gripper.
            assertEquals(List.of(VacuumInstallationNodeService.class, GripperInstallationNodeService.class),
                    classesOf(host.getServices(SwingInstallationNodeService.class)));
            assertEquals(List.of(GripperProgramNodeService.class, ValidationProgramNodeService.class,
                    ValidationIfChildProgramNodeService.class, ValidationElseChildProgramNodeService.class,
                    VacuumProgramNodeService.class, AlbevanFolderProgramNodeService.class),
                    classesOf(host.getServices(SwingProgramNodeService.class)));
            // Only ActivateProgramNodeService is registered through the plain ProgramNodeService
            // interface; the Swing program nodes are checked separately above.
            assertEquals(List.of(ActivateProgramNodeService.class), classesOf(host.getServices(ProgramNodeService.class)));
            assertEquals(List.of(VacuumToolbarService.class, GripperToolbarService.class),
                    classesOf(host.getServices(SwingToolbarService.class)));
            assertEquals(List.of(GripperDaemonService.class), classesOf(host.getServices(DaemonService.class)));
            // Waiting comes after the list checks, so a missing daemon fails at once on its list
            // instead of after the polling timeout.
            awaitDriver();
        } finally {
            // Runs even when an assertion fails, so a started daemon is not left holding the port.
            host.stop();
        }

        // The daemon's driver and the realtime link are gone with the bundle.
        assertThrows(IOException.class, () -> new Socket("localhost", DRIVER_PORT).close());
    }

    /** The daemon's driver answers on the port of config.properties once its process is up. */
    private static void awaitDriver() throws InterruptedException {
        // Attempts 0 to 99 each sleep 100 ms after a refused connection, and attempt 100 throws
        // instead: 101 tries over roughly 10 s.
        for (int attempt = 0; ; attempt++) {
            try {
                // A successful connect is the only readiness signal; the socket is closed straight
                // away.
                new Socket("localhost", DRIVER_PORT).close();
                return;
            } catch (IOException notYet) {
                if (attempt == 100) {
                    throw new AssertionError("The daemon's driver never answered", notYet);
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Maps each service to its runtime class, keeping order, so assertEquals compares classes
     * rather than instances.
     */
    private static List<Class<?>> classesOf(List<?> services) {
        return services.stream().map(Object::getClass).collect(Collectors.toList());
    }
}
