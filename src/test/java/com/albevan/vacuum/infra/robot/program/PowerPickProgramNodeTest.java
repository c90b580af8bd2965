/*
 * Checks the PowerPick form of the vacuum program node: its grip and release scripts, its title
 * and folder child, and its Grip button sending a program to a controller. It also checks the
 * refusal of automatic zones and the live level labels. insertNode configures the installation
 * through installPowerPick before inserting the node, then waits for the node and opens it. stop
 * closes the view on the EDT before the shared VacuumProgramNodes setup is stopped. Values are
 * typed through the keypad dialog, so each entry waits for that dialog to open and then close.
 */
package com.albevan.vacuum.infra.robot.program;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.click;
import static com.albevan.gui.Components.find;
import static com.albevan.gui.Components.named;
import static com.albevan.gui.Components.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.powerPick.gui.UrPowerPickProgramView;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.ur.urcap.api.contribution.ProgramNodeContribution;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.controller.StandInController;
import standin.polyscope.StandInIOModel;
import standin.polyscope.StandInTreeNode;

/**
 * The vacuum program node in its PowerPick form, for an installation whose zone 1 blows off on
 * digital_out[0], makes vacuum on [1] and reads its level on analog_in[0], and zone 2 on [2], [3], [1].
 */
class PowerPickProgramNodeTest {

    private VacuumProgramNodes _nodes;
    private PowerPickInstallationModel _installation;
    private VacuumProgramNodeContribution _node;
    private UrPowerPickProgramView _view;

    @BeforeEach
    void insertNode() throws Exception {
        _nodes = new VacuumProgramNodes();
        // Kept so tests can change the installation's model and zone count while the node is open.
        _installation = _nodes._installation.getPowerPickInstallationModel();
        // Done before insert, so the node finds a PowerPick installation when it enters the tree.
        _nodes.installPowerPick();
        _node = _nodes.insert();
        // The node takes the installation's model once it is in the program tree.
        await(() -> _node.isPowerPick() && _node.isDefined());
        // open returns the whole panel, and the PowerPick view is searched for inside it.
        _view = find(_nodes.open(_node), UrPowerPickProgramView.class).get(0);
    }

    @AfterEach
    void stop() throws Exception {
        onEdt(() -> {
            // The view is closed on the EDT before the setup stops its lifecycle, client and
            // driver.
            _node.closeView();
            return null;
        });
        _nodes.stop();
    }

    @Test
    void aGripOnZones1And2WaitsForTheTargetWithinTheTimeoutAndRunsTheFolderWhenItIsNotReached() throws Exception {
        // Typed through the keypad; 80 then appears in the comparison for each zone.
        keypad("targetVacuumTextField", "80");

        String script = _nodes.script(_node);
        // Both zones' blow-off outputs 0 and 2 go off before their vacuum outputs 1 and 3 go on,
        // following installPowerPick's mapping.
        assertTrue(script.contains("set_standard_digital_out(0, False)\nset_standard_digital_out(2, False)\n"
                + "set_standard_digital_out(1, True)\nset_standard_digital_out(3, True)\n"), script);
        // The wait ends once both zones read at least 80, or once rq_powerpick_elapsed reaches
        // 5.0.
        assertTrue(script.contains("  while not rq_target_vacuum_reached and rq_powerpick_elapsed < 5.0:\n"
                + "    if rq_powerpick_vacuum_level(1) >= 80 and rq_powerpick_vacuum_level(2) >= 80:\n"), script);
        // The script ends with the branch that runs the folder child when the target was not
        // reached; the folder is empty here.
        assertTrue(script.endsWith("end\nif (not rq_target_vacuum_reached):\nend\n"), script);
        assertEquals("PowerPick Grip (1 & 2)", onEdt(_node::getTitle));
        // The node's first child is that folder.
        assertEquals("Target vacuum not reached", onEdt(() -> child(0).getTitle()));
    }

    @Test
    void aReleaseBlowsOffForItsDurationAndAFixedWaitTakesTheFolderAway() throws Exception {
        onEdt(() -> {
            // Tab 1 turns the node into a release.
            find(_view, JTabbedPane.class).get(0).setSelectedIndex(1);
            return null;
        });
        // 500 entered here comes out as sleep(0.5) in the blow-off thread.
        keypad("blowoffDurationTextField", "500");

        String script = _nodes.script(_node);
        assertTrue(script.startsWith("# PowerPick release"), script);
        assertTrue(script.contains("thread rq_powerpick_blowoff_"), script);
        assertTrue(script.contains("set_standard_digital_out(0, True)\nset_standard_digital_out(2, True)\n  sleep(0.5)\n"
                + "set_standard_digital_out(0, False)\nset_standard_digital_out(2, False)\nend\nif True:\n"), script);
        // The release waits for every zone to fall to 10 or below.
        assertTrue(script.contains("if rq_powerpick_vacuum_level(1) <= 10 and rq_powerpick_vacuum_level(2) <= 10:"), script);

        // With a fixed wait, the wait loop stays in the script under if False, and the not-reached
        // branch and its folder go away.
        click(_view, "releaseWaitForFixedDurationRadioButton");
        script = _nodes.script(_node);
        assertTrue(script.contains("if False:\n  while not rq_target_vacuum_reached") && !script.contains("if (not rq_target_vacuum_reached)"), script);
        assertTrue(child(0) == null, "a comment in place of the folder");
    }

    @Test
    void theGripButtonSendsTheGripWithTheInstallationPreambleToTheRobot() throws Exception {
        // A controller that receives what the node sends, stopped in finally so a failed assertion
        // does not leave it running.
        StandInController controller = new StandInController();
        controller.start();
        try {
            click(_view, "gripButton");
            // The program arrives outside the EDT, so it is polled for.
            await(() -> controller.getLastProgram() != null);

            String program = controller.getLastProgram();
            // The sent program wraps the installation preamble and the grip in a function named
            // PowerPickGRIP, so it ends with the grip's end and then the function's end.
            assertTrue(program.startsWith("def PowerPickGRIP():\n# PowerPick: the active grip zones"), program);
            assertTrue(program.contains("rq_powerpick_active_zones = [1, 2]\ndef rq_powerpick_vacuum_level(zone_id):\n"), program);
            assertTrue(program.contains("# PowerPick grip") && program.endsWith("end\nend\n"), program);
            // The test also waits for the button to be enabled again after the send.
            await(() -> named(_view, javax.swing.JButton.class, "gripButton").isEnabled());
        } finally {
            controller.stop();
        }
    }

    @Test
    void automaticPalletizerZonesAreRefusedUnlessAllZonesAreActive() throws Exception {
        // The model and zone count change on the installation, and reopen lets the view show them.
        _installation.setPowerPickModel(VacuumGripperModel.POWERPICK_MULTI);
        _installation.setNumberOfActiveZones(1);
        reopen();
        // With one active zone, choosing automatic zones leaves the node undefined and shows the
        // warning.
        click(_view, "Automatic palletizer zones");

        assertFalse(onEdt(_node::isDefined));
        assertTrue(onEdt(() -> find(_view, JLabel.class).stream().anyMatch(label -> label.isVisible() && label.getText().contains("more than one active zone"))));
        // Raising the zone count defines the node without reopening the view.
        _installation.setNumberOfActiveZones(2);
        assertTrue(onEdt(_node::isDefined));
        assertEquals("PowerPick Grip (automatic zones)", onEdt(_node::getTitle));
    }

    @Test
    void eachZoneShowsTheVacuumLevelReadOnItsAnalogInput() throws Exception {
        ((StandInIOModel.AnalogInput) _nodes._api.getIOModel().get("analog_in[0]")).setValue(3.0);
        ((StandInIOModel.AnalogInput) _nodes._api.getIOModel().get("analog_in[1]")).setValue(5.0);

        // Levels follow (v - 1) * 25: (3.0 - 1) * 25 = 50 % for zone 1 on analog_in[0], and (5.0 -
        // 1) * 25 = 100 % for zone 2 on analog_in[1].
        await(() -> levels().equals(Arrays.asList("Zone 1: 50 %", "Zone 2: 100 %")));
        // A zone whose level is not read leaves the others' shown.
        _installation.getGripZone(1).setVacuumLevelAnalogInput("None");
        ((StandInIOModel.AnalogInput) _nodes._api.getIOModel().get("analog_in[1]")).setValue(3.0);
        // Zone 2 now shows (3.0 - 1) * 25 = 50 %; its label is still at index 1 after zone 1's
        // input is cleared.
        await(() -> levels().get(1).equals("Zone 2: 50 %"));
    }

    /** The PowerPick node's first child, null when it is no URCap node. */
    private ProgramNodeContribution child(int index) {
        return ((StandInTreeNode) _nodes._api.getProgramModel().getRootTreeNode(_node).getChildren().get(index)).getContribution();
    }

    /**
     * Keeps only the labels whose names end in VacuumLevelLabel, in component order.
     */
    private List<String> levels() {
        return find(_view, JLabel.class).stream().filter(label -> label.getName() != null && label.getName().endsWith("VacuumLevelLabel"))
                .map(JLabel::getText).collect(Collectors.toList());
    }

    /**
     * Close, then open, so the view is refreshed from the installation changed while it was open.
     */
    private void reopen() throws Exception {
        onEdt(() -> {
            _node.closeView();
            _node.openView();
            return null;
        });
    }

    /** Presses the field, and enters the value in the keypad that opens. */
    private void keypad(String fieldName, String value) throws Exception {
        // The field is read on the EDT, then pressed through invokeLater, because the keypad it
        // opens is a modal dialog that would block a waiting EDT call.
        JTextField field = onEdt(() -> named(_view, JTextField.class, fieldName));
        SwingUtilities.invokeLater(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        await(() -> keypadDialog() != null);
        onEdt(() -> {
            JDialog keypad = keypadDialog();
            find(keypad.getContentPane(), JTextField.class).get(0).setText(value);
            click(keypad.getContentPane(), "OK");
            return null;
        });
        // Waits until the dialog is gone and the value has reached the field, so the caller's
        // script already holds it.
        await(() -> keypadDialog() == null && field.getText().equals(value));
    }

    /**
     * The first visible JDialog of any window is taken as the keypad; any other visible dialog
     * would be picked just the same.
     */
    private static JDialog keypadDialog() {
        for (Window window : Window.getWindows()) {
            if (window.isVisible() && window instanceof JDialog) {
                return (JDialog) window;
            }
        }
        return null;
    }
}
