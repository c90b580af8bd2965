package com.albevan.vacuum.infra.ioc;

import com.google.common.collect.Maps;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.device.discovery.service.DeviceDiscoveryUpdater;
import com.albevan.device.discovery.service.GripperDevicesDiscoveryService;
import com.albevan.net.ProgramSenderSocketProvider;
import com.albevan.net.socket.Realtime;
import com.albevan.net.socket.SocketProvider;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.service.PowerPickActiveZonesChangeNotifier;
import com.albevan.vacuum.service.PowerPickGripZonesChangeNotifier;
import com.albevan.vacuum.service.SingleDeviceVacuumCommandService;
import com.albevan.vacuum.service.UrVacuumStatisticsService;
import com.albevan.vacuum.service.VacuumCommandChangeNotifier;
import com.albevan.vacuum.service.VacuumGripperModelChangeNotifier;
import com.albevan.vacuum.service.VacuumStatisticsService;
import com.ur.urcap.api.domain.SystemAPI;

import java.util.Map;

/**
 * The vacuum side of the application injector. Each notifier and service that several parts
 * talk through is one shared instance.
 */
public class VacuumIocModule extends AbstractModule {

    private final SystemAPI _systemApi;

    public VacuumIocModule(SystemAPI systemApi) {
        _systemApi = systemApi;
    }

    @Override
    protected void configure() {
        bind(DeviceDiscoveryService.class).to(GripperDevicesDiscoveryService.class);
        bind(DeviceDiscoveryUpdater.class).to(GripperDevicesDiscoveryService.class);
        bind(GripperDevicesDiscoveryService.class).in(Scopes.SINGLETON);

        bind(VacuumCommandChangeNotifier.class).in(Scopes.SINGLETON);
        bind(MultiDeviceVacuumCommandService.class).in(Scopes.SINGLETON);
        bind(MultiDeviceVacuumStatusService.class).in(Scopes.SINGLETON);
        bind(VacuumStatisticsService.class).to(UrVacuumStatisticsService.class).in(Scopes.SINGLETON);

        bind(VacuumGripperModelChangeNotifier.class).in(Scopes.SINGLETON);
        bind(PowerPickActiveZonesChangeNotifier.class).in(Scopes.SINGLETON);
        bind(PowerPickGripZonesChangeNotifier.class).in(Scopes.SINGLETON);

        bind(SocketProvider.class).annotatedWith(Realtime.class).to(ProgramSenderSocketProvider.class);
    }

    /**
     * Filled by MultiDeviceVacuumCommandService with one command service per device.
     */
    @Provides
    Map<Integer, SingleDeviceVacuumCommandService> deviceVacuumCommandServices() {
        return Maps.newHashMap();
    }
}
