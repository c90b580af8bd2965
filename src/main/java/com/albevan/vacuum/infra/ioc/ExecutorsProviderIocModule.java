/*
 * Supplies single-threaded executors to Guice through provider methods; configure adds no bindings
 * of its own.
 */
package com.albevan.vacuum.infra.ioc;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsProviderIocModule extends AbstractModule {
    @Override
    protected void configure() {
    }

    /**
     * Unscoped provider: each injection point gets a new executor with its own thread.
     */
    @Provides
    public ScheduledExecutorService singleThreadScheduledExecutorProvider() {
        return Executors.newSingleThreadScheduledExecutor();
    }

    @Provides
    public ListeningExecutorService singleThreadListeningExecutorProvider() {
        // The Guava decorator makes submitted tasks return ListenableFuture, so callers can attach
        // completion callbacks.
        return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
    }
}
