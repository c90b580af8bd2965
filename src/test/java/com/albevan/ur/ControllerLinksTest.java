/*
 * Builds the application's Guice injector and checks its links to a StandInController. A program
 * task made from a name and a body reaches the controller as one whole def-to-end program. A
 * DashboardClient reports whether a program is playing; once the controller has stopped, its
 * connect throws an IOException, yet it still reports no program running.
 */
package com.albevan.ur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.gripper.infra.ioc.GripperApplicationIocModule;
import com.albevan.robot.ur.script.task.ProgramExecutorTaskFactory;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.controller.StandInController;

class ControllerLinksTest {

    // The module that binds the @Realtime socket provider and the socket factory.
    private final Injector _injector = Guice.createInjector(new GripperApplicationIocModule(new Properties()));
    private final StandInController _controller = new StandInController();

    @AfterEach
    void stop() {
        _controller.stop();
    }

    @Test
    void programArrivesWholeAtTheController() throws Exception {
        _controller.start();
        String body = "  set_tool_digital_out(0, True)\n  sleep(0.5)\n  set_tool_digital_out(0, False)";

        _injector.getInstance(ProgramExecutorTaskFactory.class).createProgramExecutorTask("PowerPickGrip", body).call();

        // Polls every 10 ms for up to 5 s, since the program may reach the controller after call()
        // returns.
        long deadline = System.currentTimeMillis() + 5000;
        while (_controller.getLastProgram() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // The name becomes the def line and the body is kept as given, indentation included, with
        // end on its own last line.
        assertEquals("def PowerPickGrip():\n" + body + "\nend\n", _controller.getLastProgram());
    }

    @Test
    void dashboardTellsWhetherAProgramRuns() throws Exception {
        _controller.start();
        DashboardClient dashboardClient = _injector.getInstance(DashboardClient.class);
        dashboardClient.connect();
        assertFalse(dashboardClient.isProgramRunning());
        _controller.play();
        assertTrue(dashboardClient.isProgramRunning());
        // Closed before the controller stops, then reused below for a fresh connect.
        dashboardClient.close();

        // Without a dashboard server the view still opens: connect fails, and no program counts as running.
        _controller.stop();
        assertThrows(IOException.class, dashboardClient::connect);
        assertFalse(dashboardClient.isProgramRunning());
    }
}
