/*
 * Builds the gripper application's Guice child injector from the root injector and then brings the
 * application up in a fixed order. First it starts the gripper client on its own background
 * thread. Next it wires the vacuum command, device discovery and realtime listeners around that
 * client. Last it registers installation nodes, program nodes, toolbars and the daemon backend
 * with Polyscope through the node registrator and the OSGi bundle context. teardown reverses the
 * client and installation-node parts and depends on the fields that bootstrap fills in.
 */
package com.albevan.gripper.application;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.gripper.infra.gripper.GripperBackend;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.ioc.GripperIocModule;
import com.albevan.gripper.infra.robot.program.GripperProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationElseChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationIfChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeService;
import com.albevan.gripper.infra.robot.service.toolbar.GripperToolbarService;
import com.albevan.gripper.infra.robot.urcap.GripperPropertiesProvider;
import com.albevan.grippers.infra.ioc.GrippersCommonIocModule;
import com.albevan.robot.ur.polyscope.albevanFolder.infra.AlbevanFolderProgramNodeService;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.registration.NodeRegistrator;
import com.albevan.vacuum.infra.device.communication.ActivateVacuumOnScan;
import com.albevan.vacuum.infra.device.communication.VacuumToGripperClientAdapter;
import com.albevan.vacuum.infra.device.discovery.DiscoveryServiceToGripperClientAdapter;
import com.albevan.vacuum.infra.ioc.VacuumIocModule;
import com.albevan.vacuum.infra.robot.communication.ChangeVacuumTimeoutOnEStop;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeService;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodeService;
import com.albevan.vacuum.infra.robot.toolbar.VacuumToolbarService;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.ur.albevan.urcap.gripper.impl.GripperInstallationNodeService;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;
import com.ur.urcap.api.domain.SystemAPI;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;

/**
 * Binds, instantiates and handles registered dependencies
 */
public class GripperBootstrapper {

    /**
     * Module supplied by the caller that is forwarded into GripperIocModule, so its bindings
     * become part of the application injector.
     */
    private final AbstractModule _gripperHtmlProgramNodeIocModule;

    /**
     * These three fields stay null until bootstrap has run; teardown reads all three.
     */
    private GripperClient _gripperClient;
    private ExecutorService _gripperClientExecutor;
    private VacuumInstallationNodeService _vacuumInstallationNodeService;

    public GripperBootstrapper(AbstractModule gripperHtmlProgramNodeIocModule) {
        _gripperHtmlProgramNodeIocModule = gripperHtmlProgramNodeIocModule;
    }

    /**
     * The injector must exist before anything else, because every later step resolves its objects
     * from it.
     */
    public void bootstrap(Injector rootInjector, RealtimeClientListenersService realtimeClientListenersService, BundleContext context, NodeRegistrator nodeRegistrator, SystemAPI systemApi) throws IOException {
        final Injector gripperInjector = createApplicationInjector(rootInjector, systemApi);

        //My application logic init:
        setupGripperClient(gripperInjector);
        // Has to run after setupGripperClient, because it registers observers on _gripperClient,
        // which that call assigns.
        setupVacuumApplication(gripperInjector, realtimeClientListenersService);

        //Polyscope init:
        registerInstallationNodesInPolyscope(gripperInjector, nodeRegistrator);
        registerSwingProgramNodesInPolyscope(gripperInjector, nodeRegistrator);
        registerLegacyHtmlProgramNodesInPolyscope(gripperInjector, nodeRegistrator);
        registerToolbarsInPolyscope(context, gripperInjector);
        registerDaemonContributionsInPolyscope(context, gripperInjector);
    }

    /**
     * Clearing the running flag first lets the client's task on the executor finish, so the
     * 30-second wait can end early. The wait returns after at most 30 seconds whether or not the
     * task has stopped. An interrupt during the wait propagates before the vacuum installation
     * node service is stopped.
     */
    public void teardown() throws InterruptedException {
        _gripperClient.setRunning(false);
        _gripperClientExecutor.shutdown();
        _gripperClientExecutor.awaitTermination(30, TimeUnit.SECONDS);
        _vacuumInstallationNodeService.stop();
    }

    /*** Polyscope crud start ***/
    private Injector createApplicationInjector(Injector urcapInjector, SystemAPI systemApi) throws IOException {
        // As a child injector it can use the bindings of the root injector in addition to the
        // modules built below.
        return urcapInjector.createChildInjector(getApplicationModules(systemApi));
    }

    /**
     * Guice merges the modules of the set regardless of iteration order, so a HashSet is enough
     * here. The IOException declared here propagates out through bootstrap.
     */
    private Set<AbstractModule> getApplicationModules(SystemAPI systemApi) throws IOException {
        final Set<AbstractModule> modules = new HashSet<>();
        modules.add(new GrippersCommonIocModule(new GripperPropertiesProvider().getProperties()));
        modules.add(new GripperIocModule(_gripperHtmlProgramNodeIocModule));
        modules.add(new VacuumIocModule(systemApi));
        return modules;
    }

    private void setupGripperClient(final Injector gripperInjector) {
        _gripperClient = gripperInjector.getInstance(GripperClient.class);

        // A dedicated single thread runs the client task. The Future returned by submit is not
        // kept, so the only way to stop the task is through setRunning and executor shutdown in
        // teardown.
        _gripperClientExecutor = Executors.newSingleThreadExecutor();
        _gripperClientExecutor.submit(_gripperClient);
    }

    /**
     * The links run both ways. The vacuum adapter listens to vacuum commands and also observes the
     * gripper client; the discovery adapter listens to scans and also observes the client.
     */
    private void setupVacuumApplication(final Injector gripperInjector, final RealtimeClientListenersService realtimeClientListenersService) {
        //vacuum - gripperclient binding
        VacuumToGripperClientAdapter vacuumToGripperClientAdapter = gripperInjector.getInstance(VacuumToGripperClientAdapter.class);
        MultiDeviceVacuumCommandService multiDeviceVacuumCommandService = gripperInjector.getInstance(MultiDeviceVacuumCommandService.class);
        multiDeviceVacuumCommandService.addCommandListener(vacuumToGripperClientAdapter);

        //discovery-gripperclient binding
        DiscoveryServiceToGripperClientAdapter discoveryServiceToGripperClientAdapter = gripperInjector.getInstance(DiscoveryServiceToGripperClientAdapter.class);
        DeviceDiscoveryService deviceDiscoveryService = gripperInjector.getInstance(DeviceDiscoveryService.class);
        deviceDiscoveryService.addScanListener(discoveryServiceToGripperClientAdapter);

        //register listeners
        _gripperClient.addVacuumGrippersObserver(vacuumToGripperClientAdapter);
        _gripperClient.addVacuumGrippersObserver(discoveryServiceToGripperClientAdapter);
        _gripperClient.addVacuumGrippersObserver(gripperInjector.getInstance(ActivateVacuumOnScan.class));
        // The e-stop handler is attached to the realtime client listeners supplied by the caller
        // rather than to the gripper client.
        realtimeClientListenersService.addListener(gripperInjector.getInstance(ChangeVacuumTimeoutOnEStop.class));
    }

    private void registerInstallationNodesInPolyscope(Injector gripperInjector, NodeRegistrator nodeRegistrator) {
        // The returned vacuum installation service is kept so that teardown can stop it; the
        // gripper installation service result is not kept.
        _vacuumInstallationNodeService = nodeRegistrator.registerSwingInstallationNodeService(gripperInjector, VacuumInstallationNodeService.class);
        nodeRegistrator.registerSwingInstallationNodeService(gripperInjector, GripperInstallationNodeService.class);
    }

    private void registerSwingProgramNodesInPolyscope(Injector gripperInjector, NodeRegistrator nodeRegistrator) {
        nodeRegistrator.registerSwingProgramNodeService(gripperInjector, GripperProgramNodeService.class);
        nodeRegistrator.registerSwingProgramNodeService(gripperInjector, ValidationProgramNodeService.class);
        nodeRegistrator.registerSwingProgramNodeService(gripperInjector, ValidationIfChildProgramNodeService.class);
        nodeRegistrator.registerSwingProgramNodeService(gripperInjector, ValidationElseChildProgramNodeService.class);
        nodeRegistrator.registerSwingProgramNodeService(gripperInjector, VacuumProgramNodeService.class);
        nodeRegistrator.registerSwingProgramNodeService(gripperInjector, AlbevanFolderProgramNodeService.class);
    }

    private void registerLegacyHtmlProgramNodesInPolyscope(Injector gripperInjector, NodeRegistrator nodeRegistrator) {
        // The registrator is obtained from the injector, so its own dependencies are injected
        // before it registers the HTML program nodes.
        final GripperLegacyHtmlProgramNodesRegistrator gripperLegacyHtmlProgramNodesRegistrator = gripperInjector.getInstance(GripperLegacyHtmlProgramNodesRegistrator.class);
        gripperLegacyHtmlProgramNodesRegistrator.registerNodes(gripperInjector, nodeRegistrator);
    }

    private void registerDaemonContributionsInPolyscope(final BundleContext context, final Injector gripperInjector) {
        //Register the gripper backend service under its service class name
        GripperBackend instance = gripperInjector.getInstance(GripperBackend.class);
        // The backend is registered under the canonical name of the class it reports through
        // getServiceClass, with no service properties.
        context.registerService(instance.getServiceClass().getCanonicalName(), instance, null);
    }

    private void registerToolbarsInPolyscope(BundleContext bundleContext, Injector gripperInjector) {
        // Both toolbars are registered under the same SwingToolbarService interface, so each is
        // exposed as a separate service of that type.
        bundleContext.registerService(SwingToolbarService.class, gripperInjector.getInstance(VacuumToolbarService.class), null);
        bundleContext.registerService(SwingToolbarService.class, gripperInjector.getInstance(GripperToolbarService.class), null);
    }
    /*** Polyscope crud end ***/
}
