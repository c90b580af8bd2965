/*
 * Starts and stops the vacuum plug-in as an OSGi bundle. The constructor loads the configuration,
 * adds the realtime client module and attaches a scan observer to the gripper client. start then
 * builds the Guice injector, links the services to each other, registers the installation and
 * program nodes, and picks a toolbar for the controller generation. It registers the E-stop
 * listener last. Order matters: every step after createApplicationInjector reads _rootInjector,
 * registerToolbar needs _urRobotInformation from setupApplication, and stop and the delayed
 * toolbar runnable both use the installation node service stored during start.
 */
package com.albevan.vacuum.infra.robot.urcap;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.grippers.gui.device.selection.UrToolbarDeviceSelectionPresenter;
import com.albevan.toolbar.ToolbarVisibilityPresenter;
import com.albevan.ur.polyscope.OnPolyscopeFrameVisibleExecutor;
import com.albevan.ur.realtime.guice.RealtimeClientModule;
import com.albevan.ur.realtime.utils.RealtimeClientListenerRegistrationService;
import com.albevan.ur.realtime.utils.RealtimeClientProvider;
import com.albevan.ur.robot.UrRobotInformation;
import com.albevan.vacuum.application.VacuumApplication;
import com.albevan.vacuum.gui.toolbar.content.UrVacuumToolbarView;
import com.albevan.vacuum.gui.toolbar.frame.ToggleToolbarVisibilityOnVisibilityChange;
import com.albevan.vacuum.gui.toolbar.visibility.VacuumToolbarVisibilitySetterView;
import com.albevan.vacuum.infra.device.communication.ActivateVacuumOnScan;
import com.albevan.vacuum.infra.device.communication.VacuumToGripperClientAdapter;
import com.albevan.vacuum.infra.device.discovery.DiscoveryServiceToGripperClientAdapter;
import com.albevan.vacuum.infra.robot.communication.ChangeVacuumTimeoutOnEStop;
import com.albevan.vacuum.infra.robot.communication.GripperClientProvider;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeService;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodeService;
import com.albevan.vacuum.infra.robot.toolbar.VacuumToolbarService;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarPresenter;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class VacuumActivator implements BundleActivator
{
  /**
   * Delay in seconds before the G3 toolbar is shown, because the runnable sleeps with
   * TimeUnit.SECONDS.
   */
  private static final int SHOW_TOOLBAR_DELAY = 2;
  private final GripperClientProvider _gripperClientProvider;
  private final VacuumProperties _properties;
  /**
   * Guice modules given to VacuumApplication when start builds the injector; as a HashSet, a
   * module equal to one already held is added only once.
   */
  private final HashSet<AbstractModule> _modules;
  private final RealtimeClientListenerRegistrationService _listenerRegistrationService;
  private final RealtimeClientProvider _realtimeClientProvider;
  /**
   * Stays null until start has run createApplicationInjector.
   */
  private Injector _rootInjector;
  private VacuumToGripperClientAdapter _vacuumToGripperClientAdapter;
  private UrRobotInformation _urRobotInformation;
  private DiscoveryServiceToGripperClientAdapter _discoveryServiceToGripperClientAdapter;
  private MultiDeviceVacuumCommandService _multiDeviceVacuumCommandService;
  private MultiDeviceVacuumStatusService _multiDeviceVacuumStatusService;
  private VacuumInstallationNodeService _vacuumInstallationNodeService;

  /**
   * Can throw IOException while loading config.properties and InterruptedException while fetching
   * the gripper client. The realtime module goes in first, so any module added later through
   * addModule joins it in the same set.
   */
  public VacuumActivator(GripperClientProvider gripperClientProvider,
                         RealtimeClientListenerRegistrationService listenerRegistrationService,
                         RealtimeClientProvider realtimeClientProvider) throws IOException, InterruptedException
  {
    _gripperClientProvider = gripperClientProvider;
    _listenerRegistrationService = listenerRegistrationService;
    _properties = new VacuumProperties();
    _modules = new HashSet<>();
    _realtimeClientProvider = realtimeClientProvider;
    _modules.add(new RealtimeClientModule(_listenerRegistrationService, _realtimeClientProvider));
    addObserverOnGripperClient();
  }

  @Override
  public void start(BundleContext bundleContext) throws Exception
  {
    createApplicationInjector();
    setupApplication();
    registerInstallationNode(bundleContext);
    registerProgramNode(bundleContext);
    registerToolbar(bundleContext);
    addObserverOnRealtimeClient();
  }

  /**
   * Returns null if start has not run yet.
   */
  Injector getRootInjector()
  {
    return _rootInjector;
  }

  /**
   * Has an effect only if called before start, because the injector is built once there from the
   * modules collected so far.
   */
  void addModule(AbstractModule module)
  {
    _modules.add(module);
  }

  private void createApplicationInjector() throws InterruptedException
  {
    VacuumApplication vacuumApplication = new VacuumApplication(_properties, _gripperClientProvider,
                                                                _realtimeClientProvider,
                                                                _listenerRegistrationService);
    vacuumApplication.addModules(_modules);
    _rootInjector = vacuumApplication.createApplicationInjector();
  }

  /**
   * Links each adapter to its event sources. The gripper adapter receives vacuum commands and also
   * observes the gripper client. The discovery adapter receives device scans and also observes the
   * gripper client. Both service fields are kept for use by later steps.
   */
  private void setupApplication()
  {
    _vacuumToGripperClientAdapter = _rootInjector.getInstance(VacuumToGripperClientAdapter.class);
    _multiDeviceVacuumCommandService = _rootInjector.getInstance(MultiDeviceVacuumCommandService.class);
    _multiDeviceVacuumCommandService.addCommandListener(_vacuumToGripperClientAdapter);
    _multiDeviceVacuumStatusService = _rootInjector.getInstance(MultiDeviceVacuumStatusService.class);

    _discoveryServiceToGripperClientAdapter = _rootInjector.getInstance(
        DiscoveryServiceToGripperClientAdapter.class);
    DeviceDiscoveryService deviceDiscoveryService = _rootInjector.getInstance(DeviceDiscoveryService.class);
    deviceDiscoveryService.addScanListener(_discoveryServiceToGripperClientAdapter);

    GripperClient gripperClient = _rootInjector.getInstance(GripperClient.class);
    gripperClient.addVacuumGrippersObserver(_vacuumToGripperClientAdapter);
    gripperClient.addVacuumGrippersObserver(_discoveryServiceToGripperClientAdapter);

    // Read by registerToolbar to choose between the G5 and G3 toolbars.
    _urRobotInformation = _rootInjector.getInstance(UrRobotInformation.class);
  }

  /**
   * Assumes start got as far as registerInstallationNode; otherwise _vacuumInstallationNodeService
   * is still null when stop reaches it.
   */
  @Override
  public void stop(BundleContext bundleContext)
  {
    _gripperClientProvider.close();
    _vacuumInstallationNodeService.stop();
  }

  private void registerInstallationNode(BundleContext bundleContext)
  {
    // Stored in a field, not just registered, because stop and the delayed show-toolbar runnable
    // both call it.
    _vacuumInstallationNodeService = _rootInjector.getInstance(VacuumInstallationNodeService.class);
    bundleContext.registerService(SwingInstallationNodeService.class, _vacuumInstallationNodeService, null);
  }

  private void registerProgramNode(BundleContext bundleContext)
  {
    bundleContext.registerService(SwingProgramNodeService.class,
                                  _rootInjector.getInstance(VacuumProgramNodeService.class), null);
  }

  private void registerToolbar(BundleContext bundleContext)
  {
    // G5 controllers take a toolbar as an OSGi SwingToolbarService; other controllers get a
    // toolbar built here by hand.
    if (_urRobotInformation.isControllerG5())
    {
      registerG5Toolbar(bundleContext);
    }
    else
    {
      registerG3Toolbar();
    }
  }

  private void registerG5Toolbar(BundleContext bundleContext)
  {
    bundleContext.registerService(SwingToolbarService.class,
                                  _rootInjector.getInstance(VacuumToolbarService.class), null);
  }


  /**
   * The show runnable is handed to the executor first, then the visibility widget is wired, then
   * the toolbar view is paired with its presenters.
   */
  private void registerG3Toolbar()
  {
    setupG3ToolbarDisplayer();
    setupG3ToolbarVisibilityWidget();
    setupG3ToolbarViewPresenter();
  }

  /**
   * Runs from the constructor, before the injector exists, so it gets the client straight from the
   * provider.
   */
  private void addObserverOnGripperClient() throws InterruptedException
  {
    GripperClient gripperClient = _gripperClientProvider.get();
    gripperClient.addVacuumGrippersObserver(new ActivateVacuumOnScan(gripperClient));
  }

  private void addObserverOnRealtimeClient() throws InterruptedException
  {
    // Called at the end of start, so the E-stop listener is added only after every node and
    // toolbar has been registered.
    _listenerRegistrationService.addListener(new ChangeVacuumTimeoutOnEStop(_gripperClientProvider.get()));
  }

  private void setupG3ToolbarDisplayer()
  {
    Runnable showToolbarRunnable = createShowToolbarRunnable();
    OnPolyscopeFrameVisibleExecutor onPolyscopeFrameVisibleExecutor = new OnPolyscopeFrameVisibleExecutor();
    // The executor gets the runnable. When it runs, it waits SHOW_TOOLBAR_DELAY (2) seconds and
    // then asks the installation node service to show the toolbar.
    onPolyscopeFrameVisibleExecutor.submit(showToolbarRunnable);
  }

  private void setupG3ToolbarViewPresenter()
  {
    UrVacuumToolbarView toolbarView = _rootInjector.getInstance(UrVacuumToolbarView.class);
    VacuumToolbarPresenter toolbarPresenter = _rootInjector.getInstance(VacuumToolbarPresenter.class);
    UrToolbarDeviceSelectionPresenter deviceSelectionPresenter = _rootInjector.getInstance(
        UrToolbarDeviceSelectionPresenter.class);
    // The view and presenter are linked both ways, so each can call the other.
    toolbarView.setPresenter(toolbarPresenter, deviceSelectionPresenter);
    toolbarPresenter.setView(toolbarView);
    // Uses the status service stored by setupApplication, so the presenter gets vacuum state
    // changes from all devices.
    _multiDeviceVacuumStatusService.addStateListener(toolbarPresenter);
  }

  private void setupG3ToolbarVisibilityWidget()
  {
    VacuumToolbarVisibilitySetterView vacuumToolbarVisibilityView = _rootInjector.getInstance(
        VacuumToolbarVisibilitySetterView.class);
    ToolbarVisibilityPresenter toolbarVisibilityPresenter = _rootInjector.getInstance(
        ToolbarVisibilityPresenter.class);
    ToggleToolbarVisibilityOnVisibilityChange toolbarVisibilityChangeListener = _rootInjector.getInstance(
        ToggleToolbarVisibilityOnVisibilityChange.class);
    vacuumToolbarVisibilityView.setPresenter(toolbarVisibilityPresenter);
    toolbarVisibilityPresenter.setView(vacuumToolbarVisibilityView);
    // Changes reported by the visibility presenter are passed on to the listener that toggles the
    // toolbar frame.
    toolbarVisibilityPresenter.addVisibilityChangeListener(toolbarVisibilityChangeListener);
  }

  private Runnable createShowToolbarRunnable()
  {
    return new Runnable()
    {
      @Override
      public void run()
      {
        // Shows the toolbar after a fixed delay; gives up if interrupted.
        try
        {
          TimeUnit.SECONDS.sleep(SHOW_TOOLBAR_DELAY);
        }
        catch (InterruptedException exception)
        {
          return;
        }
        _vacuumInstallationNodeService.showToolbar();
      }
    };
  }
}
