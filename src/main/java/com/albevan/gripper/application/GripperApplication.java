/*
 * Builds the Guice injector for the gripper application from config.properties and a set of
 * modules. The properties are loaded first. They feed both GripperApplicationIocModule and the
 * default password of the authentication model. The module set combines any optional modules given
 * to the constructor with the application, executor, adaptive-gripper, realtime-client and
 * lifecycle modules. The adaptive-gripper module receives command ranges persisted in an encrypted
 * binary file and an authentication model persisted in a properties file, both at fixed absolute
 * paths.
 */
package com.albevan.gripper.application;

import com.google.common.collect.ImmutableList;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.albevan.adaptive.guice.AdaptiveGripperModule;
import com.albevan.adaptive.speedForceLimits.infra.InMemoryCommandRanges;
import com.albevan.adaptive.speedForceLimits.infra.InUrFileCommandRanges;
import com.albevan.auth.infra.UrAuthenticationModel;
import com.albevan.auth.model.AuthenticationModel;
import com.albevan.auth.model.PropertiesEncryptionKey;
import com.albevan.auth.service.BytesEncrypterDecrypter;
import com.albevan.auth.service.EncryptedPropertiesStorage;
import com.albevan.core.io.storage.BinaryStorage;
import com.albevan.file.storage.PropertiesStorage;
import com.albevan.gripper.infra.ioc.ExecutorsProviderIocModule;
import com.albevan.gripper.infra.ioc.GripperApplicationIocModule;
import com.albevan.grippers.lifecycle.ioc.PolyscopeContributionLifecycleServiceIocModule;
import com.albevan.resource.properties.ResourcePropertiesLoader;
import com.albevan.ur.lifecycle.api.PolyscopeContributionLifecycleService;
import com.albevan.ur.realtime.guice.RealtimeClientModule;
import com.albevan.ur.realtime.utils.RealtimeClientListenerRegistrationService;
import com.albevan.ur.realtime.utils.RealtimeClientProvider;
import com.albevan.urcap.osgi.ServiceProvider;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.jasypt.util.password.StrongPasswordEncryptor;

public class GripperApplication {

	/**
	 * Relative name resolved by ResourcePropertiesLoader with GripperPropertiesLoader, unlike the
	 * two absolute file paths below.
	 */
	private static final String PROPERTIES_FILE_NAME = "config.properties";
	private static final String AUTHENTICATION_PROPERTIES_FILE_NAME = "/root/albevan/gripper/authentication.properties";
	private static final String ALLOWED_COMMAND_RANGES_FILE_NAME = "/root/albevan/gripper/commandRanges.properties";
	private final Collection<? extends AbstractModule> _optionalModules;

	public GripperApplication() {
		// An empty immutable list means only the built-in modules are installed.
		this(ImmutableList.<AbstractModule>of());
	}

	public GripperApplication(Collection<? extends AbstractModule> optionalModules) {
		_optionalModules = optionalModules;
	}

	public Injector createApplicationInjector(
			RealtimeClientListenerRegistrationService listenerRegistrationService,
			RealtimeClientProvider realtimeClientProvider,
			ServiceProvider<PolyscopeContributionLifecycleService> polyscopeContributionLifecycleServiceServiceProvider) throws IOException {
		// An IOException from loading stops here, before any module or injector is created.
		Properties properties = getProperties();
		return Guice.createInjector(getApplicationModules(
				properties,
				listenerRegistrationService,
				realtimeClientProvider,
				polyscopeContributionLifecycleServiceServiceProvider));
	}

	private Set<AbstractModule> getApplicationModules(Properties properties,
			RealtimeClientListenerRegistrationService listenerRegistrationService,
			RealtimeClientProvider realtimeClientProvider,
			ServiceProvider<PolyscopeContributionLifecycleService> polyscopeContributionLifecycleServiceServiceProvider) {
		// Starts from the optional modules; a module binding the same key as a built-in one makes
		// Guice.createInjector fail with a creation error.
		HashSet<AbstractModule> modules = new HashSet<>(_optionalModules);
		modules.add(new GripperApplicationIocModule(properties));
		modules.add(new ExecutorsProviderIocModule());
		modules.add(new AdaptiveGripperModule(
				createInUrFileCommandRanges(),
				createUrAuthenticationModel(properties
        .getProperty("DEFAULT_LIMITATOR_PASSWORD"))));
		modules.add(new RealtimeClientModule(listenerRegistrationService, realtimeClientProvider));
		modules.add(new PolyscopeContributionLifecycleServiceIocModule(polyscopeContributionLifecycleServiceServiceProvider));
		return modules;
	}

	private AuthenticationModel createUrAuthenticationModel(String defaultPassword) {
		// The model gets only the digest, never the plain default password.
		String encryptedDefaultPassword = encryptPassword(defaultPassword);
		return new UrAuthenticationModel(new PropertiesStorage(new File(AUTHENTICATION_PROPERTIES_FILE_NAME)), encryptedDefaultPassword);
	}

	/**
	 * Builds a new loader on each call, so every call reads the properties again.
	 */
	public Properties getProperties() throws IOException {
		ResourcePropertiesLoader resourcePropertiesLoader = new ResourcePropertiesLoader(GripperPropertiesLoader.getInstance());
		return resourcePropertiesLoader.load(PROPERTIES_FILE_NAME);
	}

	private InUrFileCommandRanges createInUrFileCommandRanges() {
		// Combines an InMemoryCommandRanges with a store that encrypts the properties written to
		// the binary file using PropertiesEncryptionKey.
		return new InUrFileCommandRanges(
				new InMemoryCommandRanges(),
				new EncryptedPropertiesStorage(new BinaryStorage(new File(ALLOWED_COMMAND_RANGES_FILE_NAME)), new BytesEncrypterDecrypter(), new PropertiesEncryptionKey()));
	}

	private String encryptPassword(String defaultPassword) {
		// StrongPasswordEncryptor digests with a random salt, so the same password yields a
		// different string on each call; checking a password must go through its checkPassword,
		// not string equality.
		StrongPasswordEncryptor encryptor = new StrongPasswordEncryptor();
		return encryptor.encryptPassword(defaultPassword);
	}
}
