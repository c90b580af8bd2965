/*
 * Collects the Guice modules of the vacuum application and turns them into an injector. The
 * constructor fills a set with the fixed modules and fetches the gripper client up front for the
 * application module. Callers may then add more modules, and createApplicationInjector builds an
 * injector from whatever the set holds at that moment.
 */
package com.albevan.vacuum.application;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.ur.realtime.guice.RealtimeClientModule;
import com.albevan.ur.realtime.utils.RealtimeClientListenerRegistrationService;
import com.albevan.ur.realtime.utils.RealtimeClientProvider;
import com.albevan.vacuum.guice.VacuumModule;
import com.albevan.vacuum.infra.ioc.DeviceSelectionIocModule;
import com.albevan.vacuum.infra.ioc.ExecutorsProviderIocModule;
import com.albevan.vacuum.infra.ioc.VacuumApplicationIocModule;
import com.albevan.vacuum.infra.ioc.toolbar.VacuumToolbarIocModule;
import com.albevan.vacuum.infra.robot.communication.GripperClientProvider;

import java.util.HashSet;
import java.util.Properties;

public class VacuumApplication {

    private final Properties _properties;
    /**
     * Modules are compared by identity, because AbstractModule does not override equals, so
     * re-adding the same instance has no effect.
     */
    private final HashSet<AbstractModule> _modules;

    private final GripperClientProvider _gripperClientProvider;

    public VacuumApplication(Properties properties, GripperClientProvider gripperClientProvider,
            RealtimeClientProvider realtimeClientProvider,
            RealtimeClientListenerRegistrationService listenerRegistrationService) throws InterruptedException {

        // Both fields must be set before getApplicationIocModule runs below, since that method
        // reads them.
        _gripperClientProvider = gripperClientProvider;
        _properties = properties;
        _modules = new HashSet<>();

        _modules.add(new VacuumModule());
        _modules.add(getApplicationIocModule());
        _modules.add(getExecutorsProviderIocModule());
        _modules.add(new DeviceSelectionIocModule());
        _modules.add(new VacuumToolbarIocModule());
        _modules.add(new RealtimeClientModule(listenerRegistrationService, realtimeClientProvider));
    }

    /**
     * Only modules added before createApplicationInjector is called take part; a module binding a
     * key that another module already binds makes injector creation fail.
     */
    public void addModules(HashSet<AbstractModule> modules) {
        _modules.addAll(modules);
    }

    public Injector createApplicationInjector() {
        // Every call creates a new, independent injector, so singletons are not shared between
        // injectors.
        return Guice.createInjector(_modules);
    }

    private VacuumApplicationIocModule getApplicationIocModule() throws InterruptedException {
        // get declares InterruptedException, which propagates out of the constructor and aborts
        // it.
        GripperClient gripperClient = _gripperClientProvider.get();
        return new VacuumApplicationIocModule(_properties, gripperClient);
    }

    private ExecutorsProviderIocModule getExecutorsProviderIocModule() {
        return new ExecutorsProviderIocModule();
    }
}
