package com.albevan.vacuum.infra.robot.program;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.commons.module.CommonsIocModule;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.gripper.infra.ioc.GripperBackendIocModule;
import com.albevan.gripper.infra.robot.urcap.GripperPropertiesProvider;
import com.albevan.grippers.infra.ioc.GrippersCommonIocModule;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;
import com.albevan.robot.ur.ioc.PolyscopeIocModule;
import com.albevan.robot.ur.ioc.RealtimeClientIocModule;
import com.albevan.robot.ur.polyscope.albevanFolder.infra.AlbevanFolderProgramNodeService;
import com.albevan.robot.ur.polyscope.lifeCycleService.guice.PolyscopeContributionLifecycleServiceIocModule;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl.PolyscopeContributionLifecycleServiceImpl;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.registration.ExplicitBindCheck;
import com.albevan.vacuum.infra.device.communication.ActivateVacuumOnScan;
import com.albevan.vacuum.infra.device.communication.VacuumToGripperClientAdapter;
import com.albevan.vacuum.infra.device.discovery.DiscoveryServiceToGripperClientAdapter;
import com.albevan.vacuum.infra.ioc.VacuumIocModule;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeService;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.SocketFactory;
import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import standin.driver.GripperDriverStandIn;
import standin.polyscope.StandInDataModel;
import standin.polyscope.StandInPolyScopeApi;
import standin.polyscope.StandInScriptWriter;

/**
 * The vacuum installation and program node as PolyScope builds them, from the application injector
 * wired as GripperBootstrapper wires it, with GripperClient running against the driver stand-in. A
 * node is made through its registered service and placed in the program tree, as on "insert".
 */
public class VacuumProgramNodes {

    public final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    public final GripperDriverStandIn _driver;
    public final Injector _injector;
    public final VacuumInstallationNodeContribution _installation;
    private final ExecutorService _clientThread = Executors.newSingleThreadExecutor();
    private final GripperClient _client;
    private final PolyscopeContributionLifecycleServiceImpl _lifecycle;
    private final VacuumProgramNodeService _service;

    public VacuumProgramNodes() throws Exception {
        _driver = new GripperDriverStandIn("localhost", 0);
        _driver.addGripper(9, "GU-1.0.0", 0);
        _driver.start();
        Properties config = new Properties();
        config.putAll(new GripperPropertiesProvider().getProperties());
        config.setProperty("GRIPPER_DRIVER_PORT", String.valueOf(_driver.getPort()));
        _injector = Guice.createInjector(new PolyscopeIocModule(_api, _api, _api, _api), new PolyscopeContributionLifecycleServiceIocModule(),
                new RealtimeClientIocModule(new UrRealtimeClient(), new RealtimeClientListenersTracking()), new CommonsIocModule(),
                new GripperBackendIocModule(config), new FeatureSwitchesIocModule(new FeatureSwitchProvider()))
                .createChildInjector(new GrippersCommonIocModule(config), new VacuumIocModule(_api), new AbstractModule() {
                    @Override
                    protected void configure() {
                        bind(SocketFactory.class).toProvider(SocketFactory::getDefault);
                        bind(ListeningExecutorService.class).toProvider(() -> MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor()));
                    }
                });
        _client = _injector.getInstance(GripperClient.class);
        _clientThread.submit(_client);
        // GripperBootstrapper.setupVacuumApplication
        VacuumToGripperClientAdapter vacuumAdapter = _injector.getInstance(VacuumToGripperClientAdapter.class);
        _injector.getInstance(MultiDeviceVacuumCommandService.class).addCommandListener(vacuumAdapter);
        DiscoveryServiceToGripperClientAdapter discoveryAdapter = _injector.getInstance(DiscoveryServiceToGripperClientAdapter.class);
        _injector.getInstance(DeviceDiscoveryService.class).addScanListener(discoveryAdapter);
        _client.addVacuumGrippersObserver(vacuumAdapter);
        _client.addVacuumGrippersObserver(discoveryAdapter);
        _client.addVacuumGrippersObserver((GripperObserver) _injector.getInstance(ActivateVacuumOnScan.class));
        _lifecycle = _injector.getInstance(PolyscopeContributionLifecycleServiceImpl.class);
        _lifecycle.start();

        VacuumInstallationNodeService installationService = registered(VacuumInstallationNodeService.class);
        _service = registered(VacuumProgramNodeService.class);
        _installation = onEdt(() -> {
            VacuumInstallationNodeContribution installation = installationService.createInstallationNode(() -> _api,
                    installationService.createView(_api), new StandInDataModel(), new CreationContext() { });
            _api.addInstallationNode(installation);
            _api.getProgramModel().addProgramNodeService(_service);
            _api.getProgramModel().addProgramNodeService(_injector.getInstance(AlbevanFolderProgramNodeService.class));
            return installation;
        });
    }

    public void stop() throws Exception {
        _lifecycle.stop();
        _client.setRunning(false);
        _clientThread.shutdown();
        _driver.close();
    }

    /** A new node, inserted at the end of the program; PolyScope then asks whether it is defined. */
    VacuumProgramNodeContribution insert() throws Exception {
        VacuumProgramNodeContribution node = onEdt(() -> {
            URCapProgramNode programNode = _api.getProgramModel().createURCapProgramNode(VacuumProgramNodeService.class);
            _api.getProgramModel().getProgramRootTreeNode().addChild(programNode);
            return (VacuumProgramNodeContribution) programNode.getContribution();
        });
        onEdt(node::isDefined);
        return node;
    }

    /** The service's one view, showing this node. */
    JPanel open(VacuumProgramNodeContribution node) throws Exception {
        return onEdt(() -> {
            // PolyScope's program node panel has its size when the view is built into it.
            JPanel panel = new JPanel();
            panel.setPreferredSize(new Dimension(600, 520));
            ((VacuumSwingProgramNodeViewProvider) _api.getProgramModel().getView(_service)).buildUI(panel, new ContributionProvider<>() { });
            node.openView();
            return panel;
        });
    }

    String script(VacuumProgramNodeContribution node) throws Exception {
        return onEdt(() -> {
            StandInScriptWriter writer = new StandInScriptWriter(_api.getProgramModel());
            writer.writeNode(node);
            return writer.getScript();
        });
    }

    private <T> T registered(Class<T> serviceClass) {
        // As NodeRegistrator takes each service for PolyScope.
        new ExplicitBindCheck().check(_injector, serviceClass);
        return _injector.getInstance(serviceClass);
    }

    public static void click(Container container, String textOrName) throws Exception {
        onEdt(() -> {
            find(container, AbstractButton.class).stream()
                    .filter(button -> textOrName.equals(button.getText()) || textOrName.equals(button.getName()))
                    .findFirst().orElseThrow().doClick();
            return null;
        });
    }

    /** What the keypad does with an accepted value. */
    static void enter(Container container, String name, String text) throws Exception {
        onEdt(() -> {
            JTextField field = named(container, JTextField.class, name);
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    public static <T extends Component> T named(Container container, Class<T> type, String name) {
        return find(container, type).stream().filter(component -> name.equals(component.getName())).findFirst().orElseThrow();
    }

    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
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

    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(50);
        }
    }
}
