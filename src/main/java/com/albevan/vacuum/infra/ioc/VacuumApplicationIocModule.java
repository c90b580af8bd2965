/*
 * Binds the application-wide vacuum services: configuration properties as named constants, the
 * given gripper client, a realtime socket provider, the toolbar displayer, statistics and a
 * multi-device command service. The command service is built once in the constructor and bound as
 * an instance, so every injector built from this module object shares that same object.
 */
package com.albevan.vacuum.infra.ioc;

import com.google.common.collect.Maps;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.net.ProgramSenderSocketProvider;
import com.albevan.net.socket.Realtime;
import com.albevan.net.socket.SocketProvider;
import com.albevan.vacuum.gui.toolbar.frame.UrVacuumToolbarDisplayer;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.SingleDeviceVacuumCommandService;
import com.albevan.vacuum.service.UrVacuumStatisticsService;
import com.albevan.vacuum.service.VacuumCommandChangeNotifier;
import com.albevan.vacuum.service.VacuumStatisticsService;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarDisplayer;

import java.util.Map;
import java.util.Properties;

public class VacuumApplicationIocModule extends AbstractModule {
    private final Properties _properties;
    private final GripperClient _gripperClient;
    private final MultiDeviceVacuumCommandService _multiDeviceVacuumCommandService;

    public VacuumApplicationIocModule(Properties properties, GripperClient gripperClient) {
        _properties = properties;
        _gripperClient = gripperClient;

        // The map starts empty and is handed, with a new change notifier, to the command service;
        // nothing in this module fills it.
        Map<Integer, SingleDeviceVacuumCommandService> deviceVacuumCommandServiceMap = Maps.newHashMap();
        _multiDeviceVacuumCommandService = new MultiDeviceVacuumCommandService(deviceVacuumCommandServiceMap,
                new VacuumCommandChangeNotifier());
    }

    @Override
    protected void configure() {
        // Each property becomes a String constant bound under @Named with its own key, so a
        // property key can be injected directly by that name.
        Names.bindProperties(binder(), _properties);

        bind(GripperClient.class).toInstance(_gripperClient);
        // Only injection points annotated @Realtime receive ProgramSenderSocketProvider; a plain
        // SocketProvider request is not bound here.
        bind(SocketProvider.class).annotatedWith(Realtime.class).to(ProgramSenderSocketProvider.class);
        bind(VacuumToolbarDisplayer.class).to(UrVacuumToolbarDisplayer.class);
        bind(VacuumStatisticsService.class).to(UrVacuumStatisticsService.class);
        bind(MultiDeviceVacuumCommandService.class).toInstance(_multiDeviceVacuumCommandService);
    }
}
