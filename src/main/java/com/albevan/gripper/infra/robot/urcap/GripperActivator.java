/*
 * Starts and stops the gripper bundle under OSGi. start configures Logback, starts the realtime
 * client service for localhost, and builds the main Guice injector from the Polyscope, lifecycle,
 * commons, realtime and backend modules. It then starts the Polyscope contribution lifecycle
 * service and hands the injector, listener tracking, bundle context, node registrator and
 * SystemAPI to the bootstrapper. stop uses the objects that start keeps in fields: it tears down
 * the bootstrapper, then stops the realtime service, then the lifecycle service.
 */
package com.albevan.gripper.infra.robot.urcap;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.albevan.commons.module.CommonsIocModule;
import com.albevan.gripper.application.GripperBootstrapper;
import com.albevan.gripper.application.GripperHtmlProgramNodeIocModule;
import com.albevan.gripper.application.GripperPropertiesLoader;
import com.albevan.gripper.infra.ioc.FeatureSwitchesIocModule;
import com.albevan.gripper.infra.ioc.GripperBackendIocModule;
import com.albevan.resource.properties.ResourcePropertiesLoader;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;
import com.albevan.robot.ur.ioc.PolyscopeIocModule;
import com.albevan.robot.ur.ioc.RealtimeClientIocModule;
import com.albevan.robot.ur.polyscope.lifeCycleService.guice.PolyscopeContributionLifecycleServiceIocModule;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl.PolyscopeContributionLifecycleServiceImpl;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.robot.ur.registration.ExplicitBindCheck;
import com.albevan.robot.ur.registration.NodeRegistrator;
import com.ur.urcap.api.domain.SystemAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GripperActivator implements BundleActivator
{

	private static final Logger LOGGER = LoggerFactory.getLogger(GripperActivator.class);

	/**
	 * Classpath resource used when the configured Logback file does not exist on disk.
	 */
	private static final String DEFAULT_LOG_RESSOURCE = "/logback-config.xml";
	/**
	 * Passed to the realtime client service's stop; 10 * 1000 ms is ten seconds.
	 */
	private static final int SERVICES_STOP_TIMEOUT_MS = 10 * 1000;
	private static final String REALTIME_CLIENT_HOST = "localhost";
	
	/**
	 * These three fields are assigned in start and read in stop to shut down what start launched.
	 */
	private UrRealtimeClientService _realtimeClientService;

	private GripperBootstrapper _gripperBootstrapper;

	private PolyscopeContributionLifecycleServiceImpl _polyscopeContributionLifecycleService;

	@Override
	public void start(final BundleContext context) throws Exception
	{
		// Logging is configured first so that the steps after it log with the chosen
		// configuration.
		setupLogging();
		
		// The same client and listener-tracking instances go both into the service factory and
		// into RealtimeClientIocModule, so injected code shares the objects behind the running
		// service.
		UrRealtimeClient realtimeClient = new UrRealtimeClient();
		RealtimeClientListenersTracking realtimeClientListenersTracking = new RealtimeClientListenersTracking();
		
		RealtimeClientServiceFactory realtimeClientServiceFactory = new RealtimeClientServiceFactory(realtimeClient, realtimeClientListenersTracking);
		_realtimeClientService = realtimeClientServiceFactory.createRealtimeClientService(REALTIME_CLIENT_HOST);
		_realtimeClientService.start();
		
		PolyscopeIocModule polyscopeIocModule = new PolyscopeIocModule();

		// The feature switch module is built from its own injector over this same
		// PolyscopeIocModule instance, which is then also included directly here.
		Injector urcapInjector = Guice.createInjector(new Module[] { getFeatureSwitchIocModule(polyscopeIocModule),
				polyscopeIocModule,
				new Polyscope5IocModule(),
				new PolyscopeContributionLifecycleServiceIocModule(),
				new CommonsIocModule(),
				new RealtimeClientIocModule(realtimeClient, realtimeClientListenersTracking), 
				new GripperBackendIocModule(new GripperPropertiesProvider().getProperties()) });
		
		// Obtained from the injector so its dependencies come from the bindings above; it is
		// started before the bootstrapper runs.
		_polyscopeContributionLifecycleService = urcapInjector.getInstance(PolyscopeContributionLifecycleServiceImpl.class);
		_polyscopeContributionLifecycleService.start();

		
		NodeRegistrator nodeRegistrator = new NodeRegistrator(context, new ExplicitBindCheck());
		_gripperBootstrapper = new GripperBootstrapper(new GripperHtmlProgramNodeIocModule());
		
		SystemAPI systemAPI = urcapInjector.getInstance(SystemAPI.class);
		// The bootstrapper gets the bundle context and the registrator built from it, along with
		// the injector and SystemAPI taken from that injector.
		_gripperBootstrapper.bootstrap(urcapInjector, realtimeClientListenersTracking, context, nodeRegistrator, systemAPI);
	}

	@Override
	public void stop(final BundleContext context) throws Exception
	{
		// Shutdown runs in this order: the bootstrapper first, then the realtime service, then the
		// lifecycle service.
		_gripperBootstrapper.teardown();
		_realtimeClientService.stop(SERVICES_STOP_TIMEOUT_MS);
		
		// An interruption while stopping the lifecycle service is only logged, so stop returns
		// normally; other exceptions propagate.
		try
		{
			_polyscopeContributionLifecycleService.stop();
		}
		catch ( InterruptedException e )
		{
			LOGGER.error("Error while stopping PolyscopeContributionLifecycleService", e);
		}
	}

	/**
	 * Overrides Logback configuration with the file whose path is given in the config.properties resource,
	 * or with the bundled default configuration when that file does not exist.
	 * 
	 * @throws IOException When I/O error occurs when trying to open the logback configuration file
	 * @throws JoranException When error occurs while configuring Logback with the configuration contained in the logback configuration file
	 */
	private void setupLogging() throws IOException, JoranException
	{
		
		ResourcePropertiesLoader resourcePropertiesLoader = new ResourcePropertiesLoader(GripperPropertiesLoader.getInstance());
		Properties properties = resourcePropertiesLoader.load("config.properties");
		// Whatever file this property names is read as Logback configuration by the Joran
		// configurator below.
		File log4JConfigFile = new File(properties.getProperty("ABSOLUTE_PATH_TO_LOG4J_CONFIG"));

		InputStream configStream;
		if (log4JConfigFile.exists()) {
			configStream = FileUtils.openInputStream(log4JConfigFile);
		} else {
			configStream = getClass().getResourceAsStream(DEFAULT_LOG_RESSOURCE);
		}

		try
		{
			// The cast works only when Logback is the SLF4J backend; reset clears the current
			// logging setup before the new configuration is applied.
			LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
			loggerContext.reset();
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(loggerContext);
			configurator.doConfigure(configStream);
		}
		finally
		{
			// Closes the chosen stream whether or not configuration succeeded.
			configStream.close();
		}
	}

	/**
	 * Builds a separate injector holding only the Polyscope module to get a FeatureSwitchProvider,
	 * and wraps that provider in a module so it can be passed to the main injector.
	 */
	private FeatureSwitchesIocModule getFeatureSwitchIocModule(PolyscopeIocModule polyscopeIocModule)
	{
		Injector injector = Guice.createInjector(new Module[] { polyscopeIocModule });
		FeatureSwitchProvider featureSwitchProvider = injector.getInstance(FeatureSwitchProvider.class);
		return new FeatureSwitchesIocModule(featureSwitchProvider);
	}

}
