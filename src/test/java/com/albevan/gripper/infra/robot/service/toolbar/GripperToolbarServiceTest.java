package com.albevan.gripper.infra.robot.service.toolbar;

import static org.junit.jupiter.api.Assertions.assertTrue;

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

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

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

    @TempDir
    Path _folder;

    private final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    private final StandInDataModel _installationDataModel = new StandInDataModel();
    private final ExecutorService _executor = Executors.newSingleThreadExecutor();
    private final JPanel _toolbarPanel = new JPanel();
    private GripperDriverStandIn _driver;
    private GripperClient _client;
    private SwingToolbarContribution _toolbar;

    @BeforeEach
    void startDriver() throws Exception {
        _driver = new GripperDriverStandIn("localhost", 0);
        _driver.start();
    }

    @AfterEach
    void stop() throws Exception {
        _client.setRunning(false);
        _executor.shutdown();
        _driver.close();
    }

    @Test
    void theToolbarsCloseReachesTheActivatedGripperAndItThenShowsItsPositionAndObjectStatus() throws Exception {
        _driver.addGripper(9, "GC-1.0.0", 0);
        _driver.placeObject(9, 120.0);
        openToolbar();
        await(() -> closeButton() != null);
        _client.activateAdaptiveGrippers();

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
        await(() -> inaccessible() && closeButton() == null);

        _driver.addGripper(9, "GC-1.0.0", 0);
        _client.scan();
        await(() -> !inaccessible() && closeButton() != null);

        _installationDataModel.set("show_toolbar_option", false);
        onEdt(() -> {
            _toolbar.openView();
            return null;
        });
        await(() -> inaccessible() && closeButton() == null);
    }

    private void openToolbar() throws Exception {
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
        _client = injector.getInstance(GripperClient.class);
        _executor.submit(_client);
        GripperInstallationNodeService installationService = injector.getInstance(GripperInstallationNodeService.class);
        GripperToolbarService toolbarService = injector.getInstance(GripperToolbarService.class);
        onEdt(() -> {
            _api.addInstallationNode(installationService.createInstallationNode(() -> _api, installationService.createView(_api),
                    _installationDataModel, new CreationContext() { }));
            toolbarService.configureContribution(height -> { });
            _toolbar = toolbarService.createToolbar(() -> () -> _api);
            _toolbar.buildUI(_toolbarPanel);
            _toolbar.openView();
            return null;
        });
    }

    private AbstractButton closeButton() {
        return Components.button(_toolbarPanel, button -> "Close".equals(button.getText()));
    }

    private boolean inaccessible() {
        return find(_toolbarPanel, GripperToolbarInaccessiblePanel.class) != null;
    }

    private String labels() {
        return labels(_toolbarPanel);
    }

    private static String labels(Container container) {
        StringBuilder texts = new StringBuilder();
        for (Component component : container.getComponents()) {
            texts.append(component instanceof JLabel ? ((JLabel) component).getText() : "");
            texts.append(component instanceof Container ? labels((Container) component) : "");
        }
        return texts.toString();
    }

    private static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T inside = component instanceof Container ? find((Container) component, type) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception exception) {
                failure.set(exception);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(50);
        }
    }
}
