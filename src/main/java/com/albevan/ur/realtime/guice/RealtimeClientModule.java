/*
 * Guice module that publishes two realtime client objects built elsewhere, so everything injected
 * from it shares the instances passed to the constructor.
 */
package com.albevan.ur.realtime.guice;

import com.google.inject.AbstractModule;
import com.albevan.ur.realtime.utils.RealtimeClientListenerRegistrationService;
import com.albevan.ur.realtime.utils.RealtimeClientProvider;

public class RealtimeClientModule extends AbstractModule{

    private final RealtimeClientListenerRegistrationService _listenerRegistrationService;
    private final RealtimeClientProvider _realtimeClientProvider;

    public RealtimeClientModule(RealtimeClientListenerRegistrationService listenerRegistrationService, RealtimeClientProvider realtimeClientProvider) {
        _listenerRegistrationService = listenerRegistrationService;
        _realtimeClientProvider = realtimeClientProvider;
    }

    @Override
    protected void configure() {
        // toInstance bindings hand out these exact objects; Guice never constructs them, though it
        // injects their @Inject members when the injector is created.
        bind(RealtimeClientListenerRegistrationService.class).toInstance(_listenerRegistrationService);
        bind(RealtimeClientProvider.class).toInstance(_realtimeClientProvider);
    }
}
