/*
 * Sets up the gripper installation node for the URCap framework and builds one contribution object
 * for each installation. The constructor wires long-lived listeners and fetches a toolbar frame
 * that is shared by all installations. createView stores the view API provider and creates the
 * node view, and createInstallationNode then builds a child Guice injector from that
 * installation's data model and the stored view provider. From that child injector it resolves
 * per-installation services, links the view to its controller, initializes the gripper and
 * toolbar, and hands everything to a new GripperInstallationNodeContribution.
 * createInstallationNode relies on state that createView sets first.
 */
package com.ur.albevan.urcap.gripper.impl;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.gui.GripperEditActionFrame;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.installation.GripperInstallationNodeView;
import com.albevan.gripper.gui.installation.InstallationTabbedViewController;
import com.albevan.gripper.infra.gripper.GripperBackend;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.gripper.GripperInitializer;
import com.albevan.gripper.infra.gripper.ToolIoInterfaceAssignedToUrcapChecker;
import com.albevan.gripper.infra.ioc.GripperInstallationNodeIocModule;
import com.albevan.gripper.infra.ioc.GripperInstallationNodeViewIocModule;
import com.albevan.gripper.infra.robot.GripperEditActionFrameProvider;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.gripper.infra.robot.installation.GripperInstallationScriptWriter;
import com.albevan.gripper.infra.robot.installation.NotifyLimitsPresenterOnProgramChange;
import com.albevan.gripper.infra.robot.installation.ResumeDriverGripperOnProgramStop;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;
import com.albevan.gripper.infra.robot.service.toolbar.GripperEditActionFrameToolbarProvider;
import com.albevan.gripper.infra.robot.service.toolbar.ToolbarViewService;
import com.albevan.gripper.infra.robot.service.toolbar.UrGripperToolbarPanelSwitcher;
import com.albevan.grippers.infra.resource.ControllableResourceModelHandler;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.resource.ControllableResourceModel;

import java.util.Locale;

import javax.inject.Named;

public class GripperInstallationNodeService implements SwingInstallationNodeService<GripperInstallationNodeContribution, GripperInstallationNodeView> {

    /**
     * Parent injector. Each installation gets a child injector built from it, so parent bindings
     * stay shared while installation-scoped bindings are replaced.
     */
    private final Injector _injector;
    private final GripperClient _gripperClient;
    private final GripperInitializer _gripperInitializer;
    private final ControllableResourceModelHandler _controllableResourceModelHandler;
    private final SequentialNumberFactory _gripperNodeIdNumberFactory;
    private final GripperAutoScanPersistenceService _gripperAutoScanPersistenceService;
    private final NotifyLimitsPresenterOnProgramChange _notifyLimitsPresenterOnProgramChange;
    private final RealtimeClientListenersService _realtimeClientListenerService;
    private final GripperBackend _gripperBackend;
    private final ResumeDriverGripperOnProgramStop _resumeDriverGripperOnProgramStop;
    private final GripperEditActionFrameToolbarProvider _frameToolbarProvider;
    private final GripperEditActionFrameProvider _gripperEditActionFrameProvider;
    /**
     * Fetched once in the constructor and reused by every installation this service creates.
     */
    private final GripperEditActionFrame _toolbar;
    /**
     * Replaced on each createInstallationNode call. The service fields below it are resolved from
     * the current child injector and are reassigned along with it.
     */
    private Injector _childInjector;
    private GripperInstallationNodeView _installationNodeView;
    private ToolbarViewService _toolbarViewService;
    private PositionUnitsService _positionUnitsService;
    private InstallationDataModelService _installationDataModelService;
    private GripperInstallationNodeIocModule _gripperInstallationNodeContributionIocModule;
    /**
     * Becomes true after the first createInstallationNode call. It tells later calls that a
     * toolbar from an earlier installation may already be showing.
     */
    private boolean _isInstallationInitialized;
    private ViewAPIProvider _viewApiProvider;
    private InstallationTabbedViewController _installationTabbedViewController;
    private UrGripperToolbarPanelSwitcher _toolbarPanelSwitcher;
    private GripperInstallationScriptWriter _gripperInstallationScriptWriter;

    @Inject
    public GripperInstallationNodeService(final Injector injector,
                                          final GripperClient gripperClient,
                                          final GripperEditActionFrameProvider gripperEditActionFrameProvider,
                                          final GripperEditActionFrameToolbarProvider gripperEditActionFrameToolbarProvider,
                                          final GripperInitializer gripperInitializer,
                                          final RealtimeClientListenersService realtimeClientListenerService,
                                          final NotifyLimitsPresenterOnProgramChange notifyLimitsPresenterOnProgramChange,
                                          final ToolIoInterfaceAssignedToUrcapChecker toolIoInterfaceAssignedToUrcapChecker,
                                          final ControllableResourceModelHandler controllableResourceModelHandler,
                                          final GripperBackend gripperBackend,
                                          final ResumeDriverGripperOnProgramStop resumeDriverGripperOnProgramStop,
                                          @Named("gripperNodeIdNumberFactory") final SequentialNumberFactory gripperNodeIdNumberFactory,
                                          final GripperAutoScanPersistenceService gripperAutoScanPersistenceService) {
        _injector = injector;
        _gripperClient = gripperClient;
        _gripperEditActionFrameProvider = gripperEditActionFrameProvider;
        _frameToolbarProvider = gripperEditActionFrameToolbarProvider;
        _gripperInitializer = gripperInitializer;
        _controllableResourceModelHandler = controllableResourceModelHandler;
        _gripperNodeIdNumberFactory = gripperNodeIdNumberFactory;
        _gripperAutoScanPersistenceService = gripperAutoScanPersistenceService;
        // Listener registrations made here happen once per service instance, unlike those in
        // createView and createInstallationNode, which repeat on each call.
        _controllableResourceModelHandler.addListener(toolIoInterfaceAssignedToUrcapChecker);
        _gripperBackend = gripperBackend;
        _resumeDriverGripperOnProgramStop = resumeDriverGripperOnProgramStop;
        // The initializer observes the client, so it hears about client changes even before init
        // is called in createInstallationNode.
        _gripperClient.addObserver(_gripperInitializer);
        _realtimeClientListenerService = realtimeClientListenerService;
        _notifyLimitsPresenterOnProgramChange = notifyLimitsPresenterOnProgramChange;
        _toolbar = _frameToolbarProvider.get();
        _isInstallationInitialized = false;
    }

    @Override
    public void configureContribution(ContributionConfiguration contributionConfiguration) {
    }

    @Override
    public String getTitle(Locale locale) {
        // The locale argument is not used. The title text comes from GripperI18nManager.translate.
        return GripperI18nManager.translate("Installation.Node.Gripper.Title");
    }

    @Override
    public GripperInstallationNodeView createView(ViewAPIProvider viewAPIProvider) {

        // Stored for createChildInjector, which passes it to GripperInstallationNodeViewIocModule.
        // createInstallationNode depends on this call running first.
        _viewApiProvider = viewAPIProvider;
        _installationNodeView = new GripperInstallationNodeView();
        // Runs on each createView call, so each call registers the limits notifier with the
        // realtime listener service again.
        _realtimeClientListenerService.addListener(_notifyLimitsPresenterOnProgramChange);
        return _installationNodeView;

    }

    @Override
    public GripperInstallationNodeContribution createInstallationNode(final InstallationAPIProvider apiProvider,
                                                                      final GripperInstallationNodeView installationNodeView,
                                                                      DataModel model,
                                                                      CreationContext context) {

        ControllableResourceModel controllableResourceModel = apiProvider.getInstallationAPI().getControllableResourceModel();
        // Hands control of the controllable resources for this installation to the shared handler,
        // which carries the tool I/O checker registered in the constructor.
        controllableResourceModel.requestControl(_controllableResourceModelHandler);

        if (_isInstallationInitialized) {
            // On the second and later installations, the shared toolbar from the previous one is
            // hidden before the new setup runs.
            _toolbar.setVisible(false);
        }

        // Binds this installation's data model. It must be created before createChildInjector,
        // which uses it.
        _gripperInstallationNodeContributionIocModule = new GripperInstallationNodeIocModule(model);

        // Create child injector
        createChildInjector();
        // Must follow createChildInjector, because it reads every service from _childInjector.
        injectServices();

        // Must follow injectServices, which sets the controller that is attached here; attaching
        // earlier would attach null.
        attachViewToController(installationNodeView);

        _gripperInitializer.init();
        // Resolves the panel switcher from the new child injector, so it is bound to this
        // installation's data model and view.
        initializeG5Toolbar();

        // Set only after the steps above have run, so the toolbar is not hidden on the first call.
        _isInstallationInitialized = true;

        // The controller is taken from the view stored by createView, not from the
        // installationNodeView parameter. The other arguments mix constructor-held collaborators
        // with services just resolved from the child injector.
        return new GripperInstallationNodeContribution(apiProvider, model, _installationNodeView.getInstallationTabbedViewController(), _gripperClient,
                _frameToolbarProvider, _gripperEditActionFrameProvider, _toolbarViewService, _positionUnitsService, _installationDataModelService,
                _gripperInstallationScriptWriter, _viewApiProvider, _gripperBackend, _resumeDriverGripperOnProgramStop, _realtimeClientListenerService,
                _gripperNodeIdNumberFactory, _gripperAutoScanPersistenceService);
    }

    public GripperEditActionFrame getToolbar() {

        return _toolbar;

    }

    private void initializeG5Toolbar() {
        // Kept in a field, so each new installation replaces the previous switcher.
        _toolbarPanelSwitcher = _childInjector.getInstance(UrGripperToolbarPanelSwitcher.class);
        _toolbarPanelSwitcher.initializeContent();
    }


    private void attachViewToController(GripperInstallationNodeView installationNodeView) {
        // The controller comes from the current child injector, so each installation's view gets a
        // controller bound to that installation's data model.
        installationNodeView.setInstallationTabbedViewController(_installationTabbedViewController);
    }

    private void createChildInjector() {

        // Combines the per-installation data model module with the view module built from the
        // stored view API provider. Bindings not found in these modules fall back to the parent
        // injector.
        _childInjector = _injector.createChildInjector(_gripperInstallationNodeContributionIocModule, new
                GripperInstallationNodeViewIocModule(_viewApiProvider));

    }

    private void injectServices() {
        // These services are resolved fresh for each installation and then passed to the
        // contribution. The tabbed view controller is also used by attachViewToController.
        this._toolbarViewService = _childInjector.getInstance(ToolbarViewService.class);
        this._positionUnitsService = _childInjector.getInstance(PositionUnitsService.class);
        this._installationDataModelService = _childInjector.getInstance(InstallationDataModelService.class);
        this._installationTabbedViewController = _childInjector.getInstance(InstallationTabbedViewController.class);
        this._gripperInstallationScriptWriter = _childInjector.getInstance(GripperInstallationScriptWriter.class);
    }
}
