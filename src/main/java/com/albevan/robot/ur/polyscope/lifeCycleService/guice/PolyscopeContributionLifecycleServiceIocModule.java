package com.albevan.robot.ur.polyscope.lifeCycleService.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.albevan.grippers.lifecycle.RandomUuidFactory;
import com.albevan.grippers.lifecycle.UuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleService;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl.PolyscopeContributionLifecycleServiceImpl;

/**
 * The service runs in this process. Its implementation is a singleton, so the instance that the
 * activator starts is the one that the contributions register with.
 */
public class PolyscopeContributionLifecycleServiceIocModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(PolyscopeContributionLifecycleServiceImpl.class).in(Scopes.SINGLETON);
        bind(PolyscopeContributionLifecycleService.class).to(PolyscopeContributionLifecycleServiceImpl.class);
        bind(UuidFactory.class).to(RandomUuidFactory.class);
    }
}
