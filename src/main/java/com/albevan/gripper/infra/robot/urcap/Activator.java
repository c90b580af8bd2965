/*
 * OSGi bundle activator that wires the gripper URCap. start configures logback, installs embedded
 * bundles, builds the root injector and runs the gripper client on its own thread. It then
 * schedules the toolbar display and registers the installation, program, daemon and toolbar
 * services. Last, it starts the vacuum activator with the same listener registration service and
 * realtime client provider. stop undoes this: it hides the toolbar, stops the client and waits for
 * its thread, stops the vacuum part, then clears listeners and stops the shared providers. The
 * fields hold what start creates for stop, so stop relies on start having completed.
 */
package com.albevan.gripper.infra.robot.urcap;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.google.inject.Injector;
import com.albevan.gripper.application.GripperApplication;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.robot.GripperDaemonService;
import com.albevan.gripper.infra.robot.program.ActivateProgramNodeService;
import com.albevan.gripper.infra.robot.program.GripperProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationElseChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationIfChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeService;
import com.albevan.gripper.infra.robot.service.toolbar.GripperToolbarService;
import com.albevan.ur.lifecycle.api.PolyscopeContributionLifecycleService;
import com.albevan.ur.polyscope.OnPolyscopeFrameVisibleExecutor;
import com.albevan.ur.realtime.utils.RealtimeClientListenerRegistrationService;
import com.albevan.ur.realtime.utils.RealtimeClientProvider;
import com.albevan.urcap.osgi.BundleInstaller;
import com.albevan.urcap.osgi.ServiceProvider;
import com.albevan.vacuum.infra.robot.communication.GripperClientProvider;
import com.albevan.vacuum.infra.robot.urcap.VacuumActivator;
import com.ur.albevan.urcap.gripper.impl.GripperInstallationNodeService;
import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.slf4j.LoggerFactory;

public class Activator implements BundleActivator {

	/**
	 * Checked first at startup; when this file is absent the classpath resource
	 * DEFAULT_LOG_RESSOURCE is used.
	 */
	private static final String ABSOLUTE_PATH_TO_LOG4J_CONFIG = "/root/.config/Albevan/gripper/logback-config.xml";

	private static final String DEFAULT_LOG_RESSOURCE = "/logback-config.xml";

  /**
   * Seconds the toolbar task sleeps before showing the toolbar.
   */
  private static final int SHOW_TOOLBAR_DELAY_S = 2;

	private GripperClient _gripperClient;
	private ExecutorService _gripperClientExecutor;
	private VacuumActivator _vacuumActivator;
	private GripperInstallationNodeService _gripperInstallationNodeService;
	private RealtimeClientListenerRegistrationService _listenerRegistrationService;
	private RealtimeClientProvider _realtimeClientProvider;
	private Injector _rootInjector;
	private ServiceProvider<PolyscopeContributionLifecycleService> _polyscopeContributionLifecycleServiceServiceProvider;

	@Override
	public void start(BundleContext context) throws Exception {
		// Logging is configured before anything else so later steps log with the final
		// configuration.
		setupLogging();
		installEmbededOsgiBundles(context);
		_polyscopeContributionLifecycleServiceServiceProvider = new ServiceProvider<>(PolyscopeContributionLifecycleService.class, context);
		GripperApplication gripperApplication = new GripperApplication();
		_listenerRegistrationService = new RealtimeClientListenerRegistrationService(context);
		_realtimeClientProvider = new RealtimeClientProvider(context);
		// The three OSGi-backed providers created just above are passed into the injector's
		// modules, and stop later shuts them down.
		_rootInjector = gripperApplication.createApplicationInjector(_listenerRegistrationService, _realtimeClientProvider, _polyscopeContributionLifecycleServiceServiceProvider);
		// Needs the injector, so it must follow its creation.
		startAndRegisterGripperClient(context);
		_gripperInstallationNodeService = _rootInjector.getInstance(GripperInstallationNodeService.class);
		// Must come after _gripperInstallationNodeService is assigned, because the delayed
		// runnable and hideToolbar use that field.
		setupG3Toolbar();
		context.registerService(SwingInstallationNodeService.class, _gripperInstallationNodeService, null);
		context.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(GripperProgramNodeService.class), null);
		context.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(ValidationProgramNodeService.class), null);
		context.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(ValidationIfChildProgramNodeService.class), null);
		context.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(ValidationElseChildProgramNodeService.class), null);
		context.registerService(ProgramNodeService.class, _rootInjector.getInstance(ActivateProgramNodeService.class), null);
		context.registerService(DaemonService.class, _rootInjector.getInstance(GripperDaemonService.class), null);
		context.registerService(SwingToolbarService.class, _rootInjector.getInstance(GripperToolbarService.class), null);
		// The vacuum part shares the listener service and realtime provider, which is why stop
		// stops it before removing listeners and stopping the provider.
		_vacuumActivator = new VacuumActivator(new GripperClientProvider(context), _listenerRegistrationService, _realtimeClientProvider);
		_vacuumActivator.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		hideToolbar();
		// Signals the client to finish. Then shutdown blocks new tasks and awaitTermination waits
		// up to 30 seconds; its result is ignored, so stop continues even if the thread is still
		// running.
		_gripperClient.stopRunning();
		_gripperClientExecutor.shutdown();
		_gripperClientExecutor.awaitTermination(30, TimeUnit.SECONDS);
		_vacuumActivator.stop(context);
		_listenerRegistrationService.removeAllListeners();
		_realtimeClientProvider.stop();
		_polyscopeContributionLifecycleServiceServiceProvider.stop();
	}

	private void setupLogging() throws IOException, JoranException {
		File log4JConfigFile = new File(ABSOLUTE_PATH_TO_LOG4J_CONFIG);
    InputStream configStream;
		if(log4JConfigFile.exists()) {
			configStream = FileUtils.openInputStream(log4JConfigFile);
    } else {
			configStream = getClass().getResourceAsStream(DEFAULT_LOG_RESSOURCE);
		}
    LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
    // reset drops any earlier logback configuration before the chosen stream is applied.
    loggerContext.reset();
    JoranConfigurator configurator = new JoranConfigurator();
    configurator.setContext(loggerContext);
    try {
      configurator.doConfigure(configStream);
    } finally {
      // Closed in finally so the stream is released even when parsing fails with JoranException.
      configStream.close();
    }
	}

	private void installEmbededOsgiBundles(BundleContext context) throws Exception {
		BundleInstaller bundleInstaller = new BundleInstaller();
		bundleInstaller.installAndStartBundles(context);
	}

	private void startAndRegisterGripperClient(BundleContext context) {
		startGripperClient();
		context.registerService(GripperClient.class, _gripperClient, null);
	}

	private void startGripperClient() {
		_gripperClient = _rootInjector.getInstance(GripperClient.class);
		// A dedicated single thread runs the client as one long task; the executor is kept in a
		// field for shutdown in stop.
		_gripperClientExecutor = Executors.newSingleThreadExecutor();
		_gripperClientExecutor.submit(_gripperClient);
	}

	private void hideToolbar() {
		_gripperInstallationNodeService.getToolbar().setVisible(false);
	}

	private void setupG3Toolbar() {
    Runnable showToolbar = createDisplayToolbarRunnable();
		// The runnable is handed to OnPolyscopeFrameVisibleExecutor rather than run here, so start
		// returns without waiting for the delay.
		new OnPolyscopeFrameVisibleExecutor().submit(showToolbar);
	}

	private Runnable createDisplayToolbarRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				try {
          TimeUnit.SECONDS.sleep(SHOW_TOOLBAR_DELAY_S);
				} catch (InterruptedException exception) {
					// An interrupt during the wait skips showing the toolbar.
					return;
				}
				_gripperInstallationNodeService.showToolbar();
			}
		};
	}
}
