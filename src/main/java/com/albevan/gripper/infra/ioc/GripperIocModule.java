/*
 * Central Guice module for the gripper plugin: binds shared infrastructure such as sockets,
 * executors and command ranges, marks presenters, toolbar and panel classes as singletons,
 * registers installation and program node services, and builds the command-range storage and
 * authentication model from named string settings. configure makes the direct bindings first and
 * then calls three helpers; the program node helper also installs the module passed to the
 * constructor. The named input strings are not bound here, so another module in the same injector
 * must provide them or injector creation fails.
 */
package com.albevan.gripper.infra.ioc;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.albevan.adaptive.speedForceLimits.infra.InMemoryCommandRanges;
import com.albevan.adaptive.speedForceLimits.infra.InUrFileCommandRanges;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.adaptive.speedForceLimits.ui.SpeedForceLimitsPresenter;
import com.albevan.auth.infra.UrAuthenticationModel;
import com.albevan.auth.model.AuthenticationModel;
import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.core.io.storage.BinaryStorage;
import com.albevan.commons.threading.tasks.AsyncTaskService;
import com.albevan.commons.threading.tasks.AsyncTaskServiceImpl;
import com.albevan.file.storage.PropertiesStorage;
import com.albevan.gripper.gui.GripperProgramNodePanel;
import com.albevan.gripper.infra.robot.GripperEditActionFrameProvider;
import com.albevan.gripper.infra.robot.program.GripperProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationElseChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationIfChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeService;
import com.albevan.gripper.infra.robot.service.toolbar.GripperEditActionFrameToolbarProvider;
import com.albevan.gripper.infra.robot.service.toolbar.UrGripperToolbarPanelSwitcher;
import com.albevan.robot.ur.polyscope.albevanFolder.infra.AlbevanFolderProgramNodeService;
import com.ur.albevan.urcap.gripper.impl.GripperInstallationNodeService;

import java.util.concurrent.Executors;

import javax.net.SocketFactory;

import org.jasypt.util.password.StrongPasswordEncryptor;

public class GripperIocModule extends AbstractModule {
    private static final String ALLOWED_COMMAND_RANGES_FILE_NAME_KEY = "ALLOWED_COMMAND_RANGES_FILE_NAME";
    private static final String ALLOWED_COMMAND_RANGES_BINARY_STORAGE_KEY = "ALLOWED_COMMAND_RANGES_BINARY_STORAGE";
    private static final String DEFAULT_LIMITATOR_PASSWORD_KEY = "DEFAULT_LIMITATOR_PASSWORD";
    private static final String AUTHENTICATION_PROPERTIES_FILE_NAME_KEY = "AUTHENTICATION_PROPERTIES_FILE_NAME";

    private final AbstractModule _gripperHtmlProgramNodeIocModule;

    public GripperIocModule(AbstractModule gripperHtmlProgramNodeIocModule) {
        _gripperHtmlProgramNodeIocModule = gripperHtmlProgramNodeIocModule;
    }

    @Override
    protected void configure() {
        // Unscoped, so SocketFactory.getDefault is called again on every injection.
        bind(SocketFactory.class).toProvider(SocketFactory::getDefault);
        // CommandRanges resolves to the file-backed implementation, while InMemoryCommandRanges is
        // made a singleton separately in bindSingletons.
        bind(CommandRanges.class).to(InUrFileCommandRanges.class);
        // These providers are unscoped: each injection creates a new single-thread executor
        // wrapped as a listening service, so injected classes do not share a thread.
        bind(ListeningExecutorService.class).toProvider(() -> MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor()));
        bind(ListeningScheduledExecutorService.class).toProvider(() -> MoreExecutors.listeningDecorator(Executors.newSingleThreadScheduledExecutor()));
        bind(AsyncTaskService.class).to(AsyncTaskServiceImpl.class);

        bindSingletons();
        bindInstallationNodeService();
        bindProgramNodeServices();
    }

    private void bindSingletons() {
        bind(GripperEditActionFrameProvider.class).in(Scopes.SINGLETON);
        bind(GripperEditActionFrameToolbarProvider.class).in(Scopes.SINGLETON);
        bind(InMemoryCommandRanges.class).in(Scopes.SINGLETON);
        bind(SpeedForceLimitsPresenter.class).in(Scopes.SINGLETON);
        bind(UrGripperToolbarPanelSwitcher.class).in(Scopes.SINGLETON);
        bind(GripperProgramNodePanel.class).in(Scopes.SINGLETON);
        // One SequentialNumberFactory instance is bound under the name gripperNodeIdNumberFactory,
        // so every injection of that qualified key uses the same object.
        bind(SequentialNumberFactory.class).annotatedWith(Names.named("gripperNodeIdNumberFactory")).toInstance(new SequentialNumberFactory());
    }

    private void bindInstallationNodeService() {
        // Untargeted bindings make Guice resolve these classes' dependencies when the injector is
        // created rather than on first use.
        bind(GripperInstallationNodeService.class);
    }

    private void bindProgramNodeServices() {
        // Bindings from the supplied module join this injector; any key it binds that this module
        // also binds raises a duplicate binding error.
        install(_gripperHtmlProgramNodeIocModule);
        bind(GripperProgramNodeService.class);
        bind(ValidationProgramNodeService.class);
        bind(ValidationIfChildProgramNodeService.class);
        bind(ValidationElseChildProgramNodeService.class);
        bind(AlbevanFolderProgramNodeService.class);
    }

    @Provides
    @Inject
    @Singleton
    @Named(ALLOWED_COMMAND_RANGES_BINARY_STORAGE_KEY)
    BinaryStorage getAllowedCommandRangesFile(@Named(ALLOWED_COMMAND_RANGES_FILE_NAME_KEY) String commandRangeFilePath) {
        // Singleton scope gives one BinaryStorage per injector, created on the configured file
        // path and shared by everything injecting the named key.
        return new BinaryStorage(commandRangeFilePath);
    }

    @Provides
    @Singleton
    @Inject
    AuthenticationModel getAuthenticationModel(
            @Named(DEFAULT_LIMITATOR_PASSWORD_KEY) String defaultPassword,
            @Named(AUTHENTICATION_PROPERTIES_FILE_NAME_KEY) String authenticationPropertiesFileName) {
        // The default password is digested with a salted StrongPasswordEncryptor before being
        // handed over, so the model holds only the digest; as the method is a singleton this runs
        // once per injector.
        final String encryptedDefaultPassword = encryptPassword(defaultPassword);
        return new UrAuthenticationModel(new PropertiesStorage(authenticationPropertiesFileName), encryptedDefaultPassword);
    }

    private String encryptPassword(String defaultPassword) {
        StrongPasswordEncryptor encryptor = new StrongPasswordEncryptor();
        return encryptor.encryptPassword(defaultPassword);
    }
}
