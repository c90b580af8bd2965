package com.albevan.commons.module;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.albevan.commons.threading.tasks.AsyncSingleTaskService;

/**
 * Commons services shared by every child injector. AsyncTaskService is left to the child modules.
 */
public class CommonsIocModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(AsyncSingleTaskService.class).in(Scopes.SINGLETON);
    }
}
