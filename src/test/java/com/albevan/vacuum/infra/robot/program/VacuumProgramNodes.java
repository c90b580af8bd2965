/*
 * Builds one working vacuum application for the program node tests. It holds a
 * GripperDriverStandIn with a gripper at slave id 9, the injector, a running GripperClient, the
 * contribution lifecycle and the installation node, with the vacuum and folder program node
 * services registered. The constructor fixes the order: driver, configuration, injector, client
 * thread, service links and lifecycle start, then the services and installation created on the
 * EDT. stop tears these down in reverse. insert, open and script carry a node through PolyScope's
 * steps, and the static helpers are shared with the installation test.
 */
package com.albevan.vacuum.infra.robot.program;

import static com.albevan.gui.Components.await;
import static com.albevan.gui.Components.named;
import static com.albevan.gui.Components.onEdt;

import com.albevan.commons.module.CommonsIocModule;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.gripper.infra.ioc.GripperBackendIocModule;
import com.albevan.gripper.infra.robot.urcap.GripperPropertiesProvider;
import com.albevan.grippers.infra.ioc.GrippersCommonIocModule;
import com.albevan.gui.Components;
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
import com.albevan.vacuum.powerPick.model.GripZoneModel;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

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

    /**
     * Public, so tests reach the API's program and IO models directly.
     */
    public final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    public final GripperDriverStandIn _driver;
    public final Injector _injector;
    /**
     * Created by the installation service, but no panel is built from its view; tests change its
     * models directly.
     */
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
        // Points the client at the port the driver actually bound.
        config.setProperty("GRIPPER_DRIVER_PORT", String.valueOf(_driver.getPort()));
        // Besides the modules the installation test uses, the parent injector here also installs
        // the contribution lifecycle and commons modules.
        _injector = Guice.createInjector(new PolyscopeIocModule(_api, _api, _api, _api), new PolyscopeContributionLifecycleServiceIocModule(),
                new RealtimeClientIocModule(new UrRealtimeClient(), new RealtimeClientListenersTracking()), new CommonsIocModule(),
                new GripperBackendIocModule(config), new FeatureSwitchesIocModule(new FeatureSwitchProvider()))
                .createChildInjector(new GrippersCommonIocModule(config), new VacuumIocModule(_api), new GripperBindings());
        _client = _injector.getInstance(GripperClient.class);
        // Submitted before setupVacuumApplication, so the client is already running when its
        // observers are added.
        _clientThread.submit(_client);
        setupVacuumApplication(_injector, _client);
        _lifecycle = _injector.getInstance(PolyscopeContributionLifecycleServiceImpl.class);
        // Started before any node is created, and stopped first in stop.
        _lifecycle.start();

        VacuumInstallationNodeService installationService = registered(VacuumInstallationNodeService.class);
        _service = registered(VacuumProgramNodeService.class);
        // Created on the EDT with its own empty data model.
        _installation = onEdt(() -> {
            VacuumInstallationNodeContribution installation = installationService.createInstallationNode(() -> _api,
                    installationService.createView(_api), new StandInDataModel(), new CreationContext() { });
            _api.addInstallationNode(installation);
            // The folder service is registered as well, so the PowerPick node's folder child can
            // be created.
            _api.getProgramModel().addProgramNodeService(_service);
            _api.getProgramModel().addProgramNodeService(_injector.getInstance(AlbevanFolderProgramNodeService.class));
            return installation;
        });
    }

    public void stop() throws Exception {
        // The lifecycle stops first; the client is then told to stop before its thread is shut
        // down, and the driver closes last.
        _lifecycle.stop();
        _client.setRunning(false);
        _clientThread.shutdown();
        _driver.close();
    }

    /** A new node, inserted at the end of the program; PolyScope then asks whether it is defined. */
    VacuumProgramNodeContribution insert() throws Exception {
        VacuumProgramNodeContribution node = onEdt(() -> {
            // Created through the service class and added at the end of the root, so the node is
            // in the tree before anything else is asked of it.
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
            // A fresh writer that writes only this node, so nothing from earlier calls is carried
            // over.
            writer.writeNode(node);
            return writer.getScript();
        });
    }

    /** A scan, then the activation of device 1 that follows it. */
    public void scanAndAwaitActivation() throws Exception {
        AtomicBoolean activated = new AtomicBoolean();
        // The listener is added before the scan, so the activation cannot be missed;
        // compareAndSet(false, ...) latches true, so a later state of device 1 with its pump off
        // cannot reset it.
        _injector.getInstance(MultiDeviceVacuumStatusService.class)
                .addStateListener(state -> activated.compareAndSet(false, state.getDeviceId() == 1 && state.isPumpEnabled()));
        _injector.getInstance(DeviceDiscoveryService.class).scan();
        await(activated::get);
    }

    /** A PowerPick whose zone n blows off on digital_out[2n-2], makes vacuum on [2n-1] and reads its level on analog_in[n-1]. */
    public void installPowerPick() {
        // Worked through, zone 1 gets digital_out[0], digital_out[1] and analog_in[0], and zone 2
        // gets digital_out[2], digital_out[3] and analog_in[1].
        for (int zoneId = 1; zoneId <= 2; zoneId++) {
            GripZoneModel zone = _installation.getPowerPickInstallationModel().getGripZone(zoneId);
            zone.setBlowoffDigitalOutput("digital_out[" + (2 * zoneId - 2) + "]");
            zone.setVacuumDigitalOutput("digital_out[" + (2 * zoneId - 1) + "]");
            zone.setVacuumLevelAnalogInput("analog_in[" + (zoneId - 1) + "]");
        }
        // The model is switched last, once both zones' I/O is set.
        _installation.getUrVacuumInstallationModel().setVacuumGripperModel(VacuumGripperModel.POWERPICK);
    }

    private <T> T registered(Class<T> serviceClass) {
        // As NodeRegistrator takes each service for PolyScope.
        new ExplicitBindCheck().check(_injector, serviceClass);
        return _injector.getInstance(serviceClass);
    }

    /** Enters the text in the field of that name. */
    static void enter(Container container, String name, String text) throws Exception {
        // The field is looked up on the EDT, and Components.enter is then called from the caller's
        // thread.
        Components.enter(onEdt(() -> named(container, JTextField.class, name)), text);
    }

    /** What GripperIocModule binds that the vacuum parts use. */
    public static class GripperBindings extends AbstractModule {
        @Override
        protected void configure() {
            // Both bindings are unscoped, so Guice calls the provider at each injection; for the
            // executor this means a new single-thread executor every time.
            bind(SocketFactory.class).toProvider(SocketFactory::getDefault);
            bind(ListeningExecutorService.class).toProvider(() -> MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor()));
        }
    }

    /** GripperBootstrapper.setupVacuumApplication but for its emergency stop listener: the vacuum services and the client linked. */
    public static void setupVacuumApplication(Injector injector, GripperClient client) {
        // One adapter receives the command service's commands and also observes the client for
        // gripper updates.
        VacuumToGripperClientAdapter vacuumAdapter = injector.getInstance(VacuumToGripperClientAdapter.class);
        injector.getInstance(MultiDeviceVacuumCommandService.class).addCommandListener(vacuumAdapter);
        // The discovery adapter receives scan requests and also observes the client for the
        // grippers it reports.
        DiscoveryServiceToGripperClientAdapter discoveryAdapter = injector.getInstance(DiscoveryServiceToGripperClientAdapter.class);
        injector.getInstance(DeviceDiscoveryService.class).addScanListener(discoveryAdapter);
        client.addVacuumGrippersObserver(vacuumAdapter);
        client.addVacuumGrippersObserver(discoveryAdapter);
        // The cast hands ActivateVacuumOnScan to addVacuumGrippersObserver as a GripperObserver.
        client.addVacuumGrippersObserver((GripperObserver) injector.getInstance(ActivateVacuumOnScan.class));
    }
}
