/*
 * Guice module that exposes the contribution lifecycle service from an external ServiceProvider
 * and binds one shared RuntimeContributionUuidFactory backed by random UUIDs.
 */
package com.albevan.grippers.lifecycle.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.albevan.grippers.lifecycle.RandomUuidFactory;
import com.albevan.grippers.lifecycle.RuntimeContributionUuidFactory;
import com.albevan.ur.lifecycle.api.PolyscopeContributionLifecycleService;
import com.albevan.urcap.osgi.ServiceProvider;

public class PolyscopeContributionLifecycleServiceIocModule extends AbstractModule {

    private final ServiceProvider<PolyscopeContributionLifecycleService> _polyscopeContributionLifecycleServiceProvider;

    public PolyscopeContributionLifecycleServiceIocModule(ServiceProvider<PolyscopeContributionLifecycleService> polyscopeContributionLifecycleServiceProvider) {
        _polyscopeContributionLifecycleServiceProvider = polyscopeContributionLifecycleServiceProvider;
    }

    @Override
    protected void configure() {
        // The instance is built here rather than by Guice, so its @Inject constructor is bypassed
        // and every injection point shares this one object.
        bind(RuntimeContributionUuidFactory.class).toInstance(new RuntimeContributionUuidFactory(new RandomUuidFactory()));
    }

    /**
     * Unscoped provider method: the service provider is queried each time the service is injected,
     * not when the module is created.
     */
    @Provides
    public PolyscopeContributionLifecycleService getPolyscopeContributionLifecycleService() {
        return _polyscopeContributionLifecycleServiceProvider.get();
    }
}
