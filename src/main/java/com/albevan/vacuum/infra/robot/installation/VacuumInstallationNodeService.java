/*
 * Builds the vacuum installation node's view and contribution and ties them to shared robot
 * services. createView takes a view provider from the injector and subscribes its presenters and
 * view to program state, device discovery, statistics and tab change events.
 * createInstallationNode makes a child injector for the node's creation context and DataModel, and
 * hands the resulting models to the firmware presenter and to auto scan persistence. It then
 * registers script functions, requests control of the controllable resource and returns the
 * contribution. stop removes the resource handler's listeners.
 */
package com.albevan.vacuum.infra.robot.installation;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.grippers.infra.resource.ControllableResourceModelHandler;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.grippers.toolIO.ToolIOControlGrantedListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.installation.ControlStatisticsServiceOnTabChange;
import com.albevan.vacuum.gui.installation.UrVacuumInstallationView;
import com.albevan.vacuum.infra.ioc.InstallationNodeIocModule;
import com.albevan.vacuum.infra.robot.WristOptionsModel;
import com.albevan.vacuum.service.VacuumStatisticsService;
import com.albevan.vacuum.ui.installation.EPickPresenter;
import com.albevan.vacuum.ui.installation.VacuumInstallationAboutPresenter;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.resource.ControllableResourceModel;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vacuum installation node service responsible for creation of it's Swing view and contribution instances. This is
 * SwingInstallationNodeService implementation which stands as entry point for Swing installation node creation.
 */
public class VacuumInstallationNodeService implements
        SwingInstallationNodeService<VacuumInstallationNodeContribution, VacuumSwingInstallationNodeViewProvider> {

    /**
     * Translated once at class load, so getTitle returns this same string whatever locale it
     * receives.
     */
    private static final String VACUUM_INSTALLATION_NODE_TITLE = VacuumI18nManager.translate("Vacuum.Installation.Title");
    private static final Logger LOGGER = LoggerFactory.getLogger(VacuumInstallationNodeService.class);

    private final Injector _injector;
    private final DeviceDiscoveryService _deviceDiscoveryService;
    private final VacuumStatisticsService _vacuumStatisticsService;
    private final VacuumScriptFunctions _vacuumScriptFunctions;
    private final RealtimeClientListenersService _listenerRegistrationService;
    private final ControllableResourceModelHandler _controllableResourceModelHandler;
    private final GripperAutoScanPersistenceService _gripperAutoScanPersistenceService;

    @Inject
    public VacuumInstallationNodeService(Injector injector,
                                         DeviceDiscoveryService deviceDiscoveryService,
                                         RealtimeClientListenersService listenerRegistrationService,
                                         VacuumStatisticsService vacuumStatisticsService,
                                         VacuumScriptFunctions vacuumScriptFunctions,
                                         ControllableResourceModelHandler controllableResourceModelHandler,
                                         ToolIOControlGrantedListener toolIOControlGrantedListener,
                                         GripperAutoScanPersistenceService gripperAutoScanPersistenceService) {
        _injector = injector;
        _deviceDiscoveryService = deviceDiscoveryService;
        _listenerRegistrationService = listenerRegistrationService;
        _vacuumStatisticsService = vacuumStatisticsService;
        _vacuumScriptFunctions = vacuumScriptFunctions;
        _controllableResourceModelHandler = controllableResourceModelHandler;
        _gripperAutoScanPersistenceService = gripperAutoScanPersistenceService;

        // The tool IO listener is attached here, and stop detaches it through removeListeners.
        _controllableResourceModelHandler.addListener(toolIOControlGrantedListener);
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
    }

    @Override
    public String getTitle(Locale locale) {
        return VACUUM_INSTALLATION_NODE_TITLE;
    }

    @Override
    public VacuumSwingInstallationNodeViewProvider createView(ViewAPIProvider apiProvider) {
        // Each call of createView adds the listeners below to the shared services again.
        VacuumSwingInstallationNodeViewProvider viewProvider = _injector.getInstance(VacuumSwingInstallationNodeViewProvider.class);

        EPickPresenter ePickPresenter = viewProvider.getEPickPresenter();
        // The EPick presenter hears program stop, play and pause through this adapter, and device
        // discovery changes directly.
        _listenerRegistrationService.addListener(new UpdateInstallationNodeOnProgramStateChange(ePickPresenter));
        _deviceDiscoveryService.addDeviceDiscoveryChangeListener(ePickPresenter);

        VacuumInstallationAboutPresenter aboutPresenter = viewProvider.getAboutPresenter();
        // The about presenter follows both device discovery and statistics updates.
        _deviceDiscoveryService.addDeviceDiscoveryChangeListener(aboutPresenter);
        _vacuumStatisticsService.addListener(aboutPresenter);

        UrVacuumInstallationView view = viewProvider.getView();
        // Tab changes in the view reach the statistics service through this listener.
        view.addChangeListener(new ControlStatisticsServiceOnTabChange(_vacuumStatisticsService));

        return viewProvider;
    }

    @Override
    public VacuumInstallationNodeContribution createInstallationNode(InstallationAPIProvider apiProvider,
                                                                     VacuumSwingInstallationNodeViewProvider viewProvider,
                                                                     DataModel dataModel,
                                                                     CreationContext context) {
        // The child injector adds the creation context and this node's DataModel. The models and
        // the contribution fetched from it below therefore belong to this installation, while
        // parent bindings stay shared.
        Injector childInjector = _injector.createChildInjector(new InstallationNodeIocModule(context, dataModel));

        WristOptionsModel wristOptionsModel = childInjector.getInstance(WristOptionsModel.class);
        // The firmware version presenter lives in the view provider, so it only gets this
        // installation's wrist model once the node is being created.
        viewProvider.getFirmwareVersionPresenter().setWristOptionModel(wristOptionsModel);
        // From now on the auto scan option is kept in this installation.
        _gripperAutoScanPersistenceService.setVacuumInstallationModel(childInjector.getInstance(UrVacuumInstallationModel.class));

        // Functions are registered and resource control is requested before the contribution
        // exists. The contribution's own constructor then registers one more function.
        registerVacuumUrScriptFunctions(apiProvider);
        requestControllableResourceControl(apiProvider);

        // Fetched last from the child injector, so it is built with this node's models and
        // DataModel.
        return childInjector.getInstance(VacuumInstallationNodeContribution.class);
    }

    public void stop() {
        // Undoes the listener added in the constructor, along with any others the handler holds.
        _controllableResourceModelHandler.removeListeners();
    }

    private void registerVacuumUrScriptFunctions(InstallationAPIProvider apiProvider) {
        try {
            // A FunctionException is only logged, so a failed registration does not stop node
            // creation.
            _vacuumScriptFunctions.registerFunctions(apiProvider.getInstallationAPI().getFunctionModel());
        } catch (FunctionException exception) {
            LOGGER.error("Can't insert vacuum functions", exception);
        }
    }

    private void requestControllableResourceControl(InstallationAPIProvider apiProvider) {
        ControllableResourceModel controllableResourceModel = getControllableResourceModel(apiProvider);
        // This is the same handler that received the tool IO listener in the constructor.
        controllableResourceModel.requestControl(_controllableResourceModelHandler);
    }

    private ControllableResourceModel getControllableResourceModel(InstallationAPIProvider apiProvider) {
        return apiProvider.getInstallationAPI().getControllableResourceModel();
    }
}
