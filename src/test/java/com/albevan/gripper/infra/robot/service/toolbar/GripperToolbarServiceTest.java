/*
 * Drives the gripper toolbar end to end. Each test starts a GripperDriverStandIn, then builds the
 * plugin's Guice injector around StandInPolyScopeApi and runs GripperClient on its own thread. It
 * then builds and opens the toolbar in _toolbarPanel. Every assertion polls that panel through
 * Components.await, which reads labels, the Close button and any GripperToolbarInaccessiblePanel
 * on the event dispatch thread. The driver must be running before openToolbar because its port
 * goes into the configuration. Teardown stops the client before shutting the executor and closing
 * the driver.
 */
package com.albevan.gripper.infra.robot.service.toolbar;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.find;
import static com.albevan.gui.Components.onEdt;

import com.albevan.commons.module.CommonsIocModule;
import com.albevan.gripper.application.GripperHtmlProgramNodeIocModule;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.gripper.infra.ioc.GripperBackendIocModule;
import com.albevan.gripper.infra.ioc.GripperIocModule;
import com.albevan.gripper.infra.robot.urcap.GripperPropertiesProvider;
import com.albevan.gripper.infra.robot.urcap.Polyscope5IocModule;
import com.albevan.grippers.infra.ioc.GrippersCommonIocModule;
import com.albevan.gui.Components;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;
import com.albevan.robot.ur.ioc.PolyscopeIocModule;
import com.albevan.robot.ur.ioc.RealtimeClientIocModule;
import com.albevan.robot.ur.polyscope.lifeCycleService.guice.PolyscopeContributionLifecycleServiceIocModule;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.ur.albevan.urcap.gripper.impl.GripperInstallationNodeService;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;

import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.driver.GripperDriverStandIn;
import standin.polyscope.StandInDataModel;
import standin.polyscope.StandInPolyScopeApi;

/**
 * The gripper toolbar as PolyScope takes it from the program's injector (configureContribution,
 * createToolbar, buildUI, openView), after the installation node is created, with GripperClient
 * running against the driver stand-in.
 */
class GripperToolbarServiceTest {

    /**
     * JUnit gives each test a fresh temporary folder, and openToolbar points the authentication
     * and command range files into it, so each test gets its own files.
     */
    @TempDir
    Path _folder;

    private final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    private final StandInDataModel _installationDataModel = new StandInDataModel();
    /**
     * Runs only the GripperClient task submitted in openToolbar; shutdown does not interrupt that
     * task, which is why stop calls setRunning(false) on the client first.
     */
    private final ExecutorService _executor = Executors.newSingleThreadExecutor();
    /**
     * The container that buildUI fills; closeButton, inaccessible and labels search only inside
     * this panel, never in any window.
     */
    private final JPanel _toolbarPanel = new JPanel();
    private GripperDriverStandIn _driver;
    private GripperClient _client;
    /**
     * Kept so the second test can call openView again after changing the installation data model.
     */
    private SwingToolbarContribution _toolbar;

    @BeforeEach
    void startDriver() throws Exception {
        // Started before each test body because openToolbar copies getPort() from it into
        // GRIPPER_DRIVER_PORT, so no fixed port is written into the configuration.
        _driver = new GripperDriverStandIn("localhost", 0);
        _driver.start();
    }

    @AfterEach
    void stop() throws Exception {
        // Both tests call openToolbar, which is the only place _client is set; the client is
        // stopped before the executor shuts down and the driver closes.
        _client.setRunning(false);
        _executor.shutdown();
        _driver.close();
    }

    @Test
    void theToolbarsCloseReachesTheActivatedGripperAndItThenShowsItsPositionAndObjectStatus() throws Exception {
        // Unlike the second test, the gripper exists before the toolbar opens, and an object
        // placed at 120 will block its fingers; 120 / 255 ≈ 0.471, which the final label must show
        // as 47 %.
        _driver.addGripper(9, "GC-1.0.0", 0);
        _driver.placeObject(9, 120.0);
        openToolbar();
        // The Close button appears only once a gripper is reachable, as the second test shows;
        // activation is requested only after that.
        await(() -> closeButton() != null);
        _client.activateAdaptiveGrippers();

        // doClick runs on the event dispatch thread like a real press; the null return only
        // satisfies onEdt's Callable.
        onEdt(() -> {
            closeButton().doClick();
            return null;
        });

        // The object stops the fingers at 120 of 255 counts.
        await(() -> labels().contains("Gripper 1: 47 %, object detected"));
    }

    @Test
    void theToolbarIsInaccessibleWhileNoGripperCanBeReachedOrTheInstallationHidesIt() throws Exception {
        openToolbar();
        // With no gripper on the driver, the panel must show GripperToolbarInaccessiblePanel and
        // no Close button.
        await(() -> inaccessible() && closeButton() == null);

        _driver.addGripper(9, "GC-1.0.0", 0);
        // scan is called directly so the client looks for the gripper added just above.
        _client.scan();
        await(() -> !inaccessible() && closeButton() != null);

        // The gripper is still reachable here, so the panel turning inaccessible after the next
        // openView can only come from this option.
        _installationDataModel.set("show_toolbar_option", false);
        onEdt(() -> {
            _toolbar.openView();
            return null;
        });
        await(() -> inaccessible() && closeButton() == null);
    }

    private void openToolbar() throws Exception {
        // Starts from the plugin's own properties, then overrides the driver port and both file
        // locations so the client talks to the local driver and its files sit in the temp folder.
        Properties config = new Properties();
        config.putAll(new GripperPropertiesProvider().getProperties());
        config.setProperty("GRIPPER_DRIVER_PORT", String.valueOf(_driver.getPort()));
        config.setProperty("AUTHENTICATION_PROPERTIES_FILE_NAME", _folder.resolve("authentication.properties").toString());
        config.setProperty("ALLOWED_COMMAND_RANGES_FILE_NAME", _folder.resolve("commandRanges.properties").toString());
        // The modules of GripperActivator and GripperBootstrapper, with the host's API stand-in.
        Injector injector = Guice.createInjector(new FeatureSwitchesIocModule(new FeatureSwitchProvider()), new PolyscopeIocModule(_api, _api, _api, _api),
                new Polyscope5IocModule(), new PolyscopeContributionLifecycleServiceIocModule(), new CommonsIocModule(),
                new RealtimeClientIocModule(new UrRealtimeClient(), new RealtimeClientListenersTracking()), new GripperBackendIocModule(config))
                .createChildInjector(new GrippersCommonIocModule(config), new GripperIocModule(new GripperHtmlProgramNodeIocModule()));
        // Taken from the injector so the tests can later call scan and activateAdaptiveGrippers on
        // it; running it on _executor leaves the test thread free to poll.
        _client = injector.getInstance(GripperClient.class);
        _executor.submit(_client);
        GripperInstallationNodeService installationService = injector.getInstance(GripperInstallationNodeService.class);
        GripperToolbarService toolbarService = injector.getInstance(GripperToolbarService.class);
        onEdt(() -> {
            // The installation node is built from the same injector and bound to
            // _installationDataModel, the model the second test later changes; all Swing objects
            // are created inside this one onEdt call.
            _api.addInstallationNode(installationService.createInstallationNode(() -> _api, installationService.createView(_api),
                    _installationDataModel, new CreationContext() { }));
            // The height callback does nothing, because no check here depends on the panel's size.
            toolbarService.configureContribution(height -> { });
            // createToolbar takes a supplier of a supplier of the API; both levels here return
            // _api.
            _toolbar = toolbarService.createToolbar(() -> () -> _api);
            _toolbar.buildUI(_toolbarPanel);
            _toolbar.openView();
            return null;
        });
    }

    private AbstractButton closeButton() {
        // Searches depth first and returns the first match or null; the tests use null to see that
        // no Close button is shown.
        return Components.button(_toolbarPanel, button -> "Close".equals(button.getText()));
    }

    private boolean inaccessible() {
        // True as soon as any GripperToolbarInaccessiblePanel exists at any depth inside the
        // panel.
        return !find(_toolbarPanel, GripperToolbarInaccessiblePanel.class).isEmpty();
    }

    private String labels() {
        // Concatenates every label text in depth-first order with no separator; callers test the
        // result with contains.
        return String.join("", Components.labels(_toolbarPanel));
    }
}
