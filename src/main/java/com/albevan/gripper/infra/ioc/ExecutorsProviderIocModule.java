/*
 * Contributes executor services to the injector only through its @Provides methods; configure
 * binds nothing.
 */
package com.albevan.gripper.infra.ioc;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsProviderIocModule extends AbstractModule {

  @Override
  protected void configure() {
    // This is intentionally left empty since this IOC module only provides
    // executor's instances. It does not bind anything.
  }

  /**
   * None of the providers is scoped, so every injection point gets a fresh single-thread executor,
   * and whoever receives one owns it and must shut it down.
   */
  @Provides
  public ScheduledExecutorService singleThreadScheduledExecutorProvider() {
    return Executors.newSingleThreadScheduledExecutor();
  }

  @Provides
  public ListeningExecutorService singleThreadListeningExecutorProvider() {
    // listeningDecorator wraps the executor so that submit returns a ListenableFuture.
    return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
  }

  @Provides
  public ListeningScheduledExecutorService singleThreadListeningScheduledExecutorProvider() {
    return MoreExecutors.listeningDecorator(Executors.newSingleThreadScheduledExecutor());
  }
}
