package com.albevan.robot.ur.registration;

import com.google.inject.Injector;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;

import org.osgi.framework.BundleContext;

/**
 * Registers node services in the OSGi registry, where PolyScope picks them up. Each service is
 * taken from the given injector after its binding is checked, and the registered instance is
 * returned.
 */
public class NodeRegistrator {

    private final BundleContext _context;
    private final ExplicitBindCheck _explicitBindCheck;

    public NodeRegistrator(BundleContext context, ExplicitBindCheck explicitBindCheck) {
        _context = context;
        _explicitBindCheck = explicitBindCheck;
    }

    public <T extends SwingInstallationNodeService<?, ?>> T registerSwingInstallationNodeService(Injector injector, Class<T> serviceClass) {
        T service = getService(injector, serviceClass);
        _context.registerService(SwingInstallationNodeService.class, service, null);
        return service;
    }

    public <T extends SwingProgramNodeService<?, ?>> T registerSwingProgramNodeService(Injector injector, Class<T> serviceClass) {
        T service = getService(injector, serviceClass);
        _context.registerService(SwingProgramNodeService.class, service, null);
        return service;
    }

    /**
     * For the legacy HTML program nodes.
     */
    public <T extends ProgramNodeService> T registerProgramNodeService(Injector injector, Class<T> serviceClass) {
        T service = getService(injector, serviceClass);
        _context.registerService(ProgramNodeService.class, service, null);
        return service;
    }

    private <T> T getService(Injector injector, Class<T> serviceClass) {
        _explicitBindCheck.check(injector, serviceClass);
        return injector.getInstance(serviceClass);
    }
}
