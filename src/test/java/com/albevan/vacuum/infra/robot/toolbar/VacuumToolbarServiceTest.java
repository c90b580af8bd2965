/*
 * Drives the vacuum toolbar through the same calls the host makes, on the Swing event thread,
 * against program nodes built fresh for each test. Each test prepares the nodes (placing an
 * object, installing PowerPick, or nothing), opens the toolbar into one panel, then clicks
 * components by name and polls labels or the robot controller until the expected state appears.
 * openToolbar sets the toolbar field that teardown closes, so every test must open the toolbar
 * before it ends.
 */
package com.albevan.vacuum.infra.robot.toolbar;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.click;
import static com.albevan.gui.Components.find;
import static com.albevan.gui.Components.named;
import static com.albevan.gui.Components.onEdt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.vacuum.gui.toolbar.content.UrVacuumToolbarView;
import com.albevan.vacuum.gui.toolbar.content.powerPick.UrPowerPickToolbarView;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodes;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.service.VacuumGripperModelChangeNotifier;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.controller.StandInController;

/**
 * The vacuum toolbar as PolyScope takes it from the program's injector (configureContribution,
 * createToolbar, buildUI, openView), after the installation node is created, with GripperClient
 * running against the driver stand-in.
 */
class VacuumToolbarServiceTest {

    /**
     * The one panel the toolbar builds into; every lookup by name or type searches its component
     * tree.
     */
    private final JPanel _panel = new JPanel();
    private VacuumProgramNodes _nodes;
    /**
     * Set only by openToolbar and closed in stop.
     */
    private SwingToolbarContribution _toolbar;

    @BeforeEach
    void start() throws Exception {
        _nodes = new VacuumProgramNodes();
    }

    @AfterEach
    void stop() throws Exception {
        // The view is closed on the event thread first, and only then are the program nodes
        // stopped.
        onEdt(() -> {
            _toolbar.closeView();
            return null;
        });
        _nodes.stop();
    }

    @Test
    void withAnEPickInstallationGripOnDevice1ReachesTheDriverAndTheStatusThenShowsTheObject() throws Exception {
        // The object sits on the driver's unit 9, which the final check reads as device 1, so the
        // grip there reports an object.
        _nodes._driver.placeObject(9, 0.0);
        _nodes.scanAndAwaitActivation();
        // A state reached before the toolbar opens shows in it.
        _nodes._injector.getInstance(MultiDeviceVacuumStatusService.class).updateCurrentVacuum(3, 42);
        openToolbar();
        // With the default installation model, the PowerPick view is already in the panel but
        // hidden.
        assertFalse(onEdt(() -> find(_panel, UrPowerPickToolbarView.class).get(0).isVisible()));
        // Status labels end with the vacuum level, so the value 42 set above reads as ", 42 %".
        await(() -> named(_panel, JLabel.class, "vacuum3StatusLabel").getText().endsWith(", 42 %"));

        click(_panel, "gripButton");

        // Polls until the driver's object report reaches device 1's label, which starts with the
        // device number.
        await(() -> named(_panel, JLabel.class, "vacuum1StatusLabel").getText().startsWith("1: Object detected,"));
    }

    @Test
    void withAPowerPickInstallationItsGripSendsTheGripOnTheSelectedZonesToTheRobot() throws Exception {
        // The PowerPick model is installed before the toolbar opens, so the toolbar opens in that
        // form.
        _nodes.installPowerPick();
        openToolbar();
        UrPowerPickToolbarView powerPickView = onEdt(() -> find(_panel, UrPowerPickToolbarView.class).get(0));
        assertTrue(onEdt(() -> powerPickView.isVisible() && !find(_panel, UrVacuumToolbarView.class).get(0).isVisible()));
        // Zone 2 is selected here, and the program below drives output 0 False and output 1 True
        // and checks vacuum level 1, so zone 2 maps to output and index 1.
        click(powerPickView, "selectZone2Checkbox");

        // The controller starts after the zone choice and before the grip, so it is already
        // listening when the click sends the program.
        StandInController controller = new StandInController();
        controller.start();
        try {
            click(powerPickView, "gripButton");
            // The program arrives from another thread, so the test polls until the controller has
            // one.
            await(() -> controller.getLastProgram() != null);

            String program = controller.getLastProgram();
            assertTrue(program.startsWith("def PowerPickGRIP():\n# PowerPick: the active grip zones"), program);
            assertTrue(program.contains("set_standard_digital_out(0, False)\nset_standard_digital_out(1, True)\nrq_target_vacuum_reached"), program);
            // The toolbar's target of 60 % and timeout of 5 s, on the zone still selected.
            assertTrue(program.contains("  while not rq_target_vacuum_reached and rq_powerpick_elapsed < 5.0:\n"
                    + "    if rq_powerpick_vacuum_level(1) >= 60:\n"), program);
            // Waits until the grip button is enabled again after the command.
            await(() -> named(powerPickView, JButton.class, "gripButton").isEnabled());
        } finally {
            // Stopped in finally so the controller shuts down even when an assertion fails.
            controller.stop();
        }
    }

    @Test
    void theToolbarTakesTheFormOfTheModelThatTheInstallationChangesTo() throws Exception {
        // The toolbar opens with the default model, and the model changes only while it is open.
        openToolbar();
        UrPowerPickToolbarView powerPickView = onEdt(() -> find(_panel, UrPowerPickToolbarView.class).get(0));

        // The model is both stored in the installation and announced through the notifier, in one
        // event-thread task; the open toolbar switches views after this.
        onEdt(() -> {
            _nodes._installation.getUrVacuumInstallationModel().setVacuumGripperModel(VacuumGripperModel.POWERPICK_MULTI);
            _nodes._injector.getInstance(VacuumGripperModelChangeNotifier.class).notifyModelChange(VacuumGripperModel.POWERPICK_MULTI);
            return null;
        });
        assertTrue(onEdt(() -> powerPickView.isVisible() && !find(_panel, UrVacuumToolbarView.class).get(0).isVisible()));
        // No zone has its I/Os chosen: nothing can be commanded yet.
        assertFalse(onEdt(() -> named(powerPickView, JButton.class, "gripButton").isEnabled()));
    }

    /**
     * Makes the host's four calls in order on the event thread. The height callback is ignored,
     * and createToolbar gets a supplier that returns a supplier of the nodes' API.
     */
    private void openToolbar() throws Exception {
        VacuumToolbarService service = _nodes._injector.getInstance(VacuumToolbarService.class);
        onEdt(() -> {
            service.configureContribution(height -> { });
            _toolbar = service.createToolbar(() -> () -> _nodes._api);
            _toolbar.buildUI(_panel);
            _toolbar.openView();
            return null;
        });
    }
}
