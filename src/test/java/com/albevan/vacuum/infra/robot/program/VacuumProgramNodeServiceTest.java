/*
 * Exercises the ePick/AirPick program node through its view: device selection, grip set points,
 * release options, continuous grip, the Grip button's status and the undefined state. Each test
 * starts from a fresh VacuumProgramNodes setup with one node inserted and opened, and waits for it
 * to be defined. stop closes the view on the EDT, then stops the setup. Scripts are generated per
 * node through the setup, and text fields are filled with enter.
 */
package com.albevan.vacuum.infra.robot.program;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.click;
import static com.albevan.gui.Components.find;
import static com.albevan.gui.Components.named;
import static com.albevan.gui.Components.onEdt;
import static com.albevan.vacuum.infra.robot.program.VacuumProgramNodes.enter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.polyscope.StandInTreeNode;

/**
 * The ePick/AirPick program node as PolyScope builds it and the user edits it in its view.
 */
class VacuumProgramNodeServiceTest {

    private VacuumProgramNodes _nodes;
    private VacuumProgramNodeContribution _node;
    private JPanel _view;

    @BeforeEach
    void insertNode() throws Exception {
        _nodes = new VacuumProgramNodes();
        _node = _nodes.insert();
        _view = _nodes.open(_node);
        // The node may not be defined at once after opening, so later assertions wait for it here.
        await(_node::isDefined);
    }

    @AfterEach
    void stop() throws Exception {
        onEdt(() -> {
            _node.closeView();
            return null;
        });
        _nodes.stop();
    }

    @Test
    void aGripOnDevices1And3WithManualSetPointsGripsEachWithThemAndIsTitledForThem() throws Exception {
        // Device 1 is selected by default; clicking 3 adds device 3, and the grip is written once
        // per device with the same set points.
        click(_view, "3");
        click(_view, "gripAdvancedModeCheckbox");
        enter(_view, "maximumVacuumTextField", "70");
        // The minimum follows the maximum: 40 + (70 - 60).
        assertEquals("50", onEdt(() -> named(_view, JTextField.class, "minimumVacuumTextField").getText()));
        enter(_view, "minimumVacuumTextField", "45");
        enter(_view, "timeoutTextField", "2000");

        // 70, 45 and 2000 appear as entered, in maximum, minimum and timeout order.
        assertEquals("rq_vacuum_grip(True, 70, 45, 2000, True, False, \"1\")\n"
                + "rq_vacuum_grip(True, 70, 45, 2000, True, False, \"3\")\n", _nodes.script(_node));
        assertEquals("Vacuum Grip (1 & 3)", onEdt(_node::getTitle));
        // With no folder, the first child is a comment placeholder.
        StandInTreeNode placeholder = (StandInTreeNode) _nodes._api.getProgramModel().getRootTreeNode(_node).getChildren().get(0);
        assertTrue(placeholder.getProgramNode() instanceof StandInTreeNode.Comment);
    }

    @Test
    void aReleaseWaitsForTheReleaseAndInAdvancedModeEndsItOnceTheRobotMovedTheShutOffDistance() throws Exception {
        onEdt(() -> {
            // Tab 1 turns the node into a release.
            find(_view, JTabbedPane.class).get(0).setSelectedIndex(1);
            return null;
        });
        assertEquals("rq_vacuum_release(False, 0, True, \"1\")\n", _nodes.script(_node));
        assertEquals("Vacuum Release (1)", onEdt(_node::getTitle));

        // These two clicks set the call's first flag to True and its third to False, and add a
        // thread that waits until the tool is 0.05 from release_pose before releasing again.
        click(_view, "waitObjectReleasedCheckbox");
        click(named(_view, JPanel.class, "vacuumReleasePanel"), "Advanced mode");
        String script = _nodes.script(_node);
        assertTrue(script.startsWith("rq_vacuum_release(True, 0, False, \"1\")\nthread rq_vacuum_shut_off_"), script);
        assertTrue(script.contains("  while point_dist(get_actual_tcp_pose(), release_pose) < 0.05:\n    sync()\n  end\n"
                + "  rq_vacuum_release(False, 0, False, \"1\")\nend\n"), script);
    }

    @Test
    void continuousGripPinsTheSetPointsAndLocksTheMaximum() throws Exception {
        click(_view, "gripAdvancedModeCheckbox");
        enter(_view, "maximumVacuumTextField", "70");
        // Continuous grip overrides the entered 70: the script carries 100, 25 and 3000, and the
        // maximum field is disabled.
        click(_view, "continuousGripCheckbox");

        assertEquals("rq_vacuum_grip(True, 100, 25, 3000, True, False, \"1\")\n", _nodes.script(_node));
        assertFalse(onEdt(() -> named(_view, JTextField.class, "maximumVacuumTextField").isEnabled()));
    }

    @Test
    void theGripButtonGripsWithTheDriverAndTheStatusShowsTheObjectDetected() throws Exception {
        // An object on slave id 9, then a scan, so device 1 is activated before the Grip button is
        // pressed.
        _nodes._driver.placeObject(9, 0.0);
        _nodes.scanAndAwaitActivation();
        JLabel status = onEdt(() -> named(_view, JLabel.class, "vacuum1StatusLabel"));

        click(_view, "gripButton");

        await(() -> status.getText().startsWith("1: Object detected,"));
    }

    @Test
    void aNodeWithNoDeviceSelectedIsNotDefined() throws Exception {
        // Clicking 1 deselects the only selected device, which empties the title's device list.
        click(_view, "1");

        assertFalse(onEdt(_node::isDefined));
        assertEquals("Vacuum Grip ()", onEdt(_node::getTitle));
    }
}
