/*
 * Guice module that hands out an already created realtime client and listener tracking as fixed
 * instances behind their API interfaces, and links the program-stopped service to its UR class.
 */
package com.albevan.robot.ur.ioc;

import com.google.inject.AbstractModule;
import com.albevan.robot.core.program.ProgramStoppedStateService;
import com.albevan.robot.ur.program.UrProgramStoppedStateService;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;

/**
 * Binds the realtime client and its listener tracking that the activator started, so injected code
 * shares that one connection, and the services that read it.
 */
public class RealtimeClientIocModule extends AbstractModule {

    private final UrRealtimeClient _realtimeClient;
    private final RealtimeClientListenersTracking _realtimeClientListenersTracking;

    public RealtimeClientIocModule(UrRealtimeClient realtimeClient, RealtimeClientListenersTracking realtimeClientListenersTracking) {
        _realtimeClient = realtimeClient;
        _realtimeClientListenersTracking = realtimeClientListenersTracking;
    }

    @Override
    protected void configure() {
        // With toInstance every injection point gets this same object, and Guice never constructs
        // another client.
        bind(RealtimeClient.class).toInstance(_realtimeClient);
        bind(RealtimeClientListenersService.class).toInstance(_realtimeClientListenersTracking);
        // A linked binding: Guice constructs UrProgramStoppedStateService itself, a new one per
        // injection unless that class is scoped elsewhere.
        bind(ProgramStoppedStateService.class).to(UrProgramStoppedStateService.class);
    }
}
