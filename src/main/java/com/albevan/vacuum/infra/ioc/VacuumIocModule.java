package com.albevan.vacuum.infra.ioc;

import com.google.common.collect.Maps;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.device.discovery.service.DeviceDiscoveryUpdater;
import com.albevan.device.discovery.service.GripperDevicesDiscoveryService;
import com.albevan.gripper.infra.robot.robot.RobotInformationUr;
import com.albevan.grippers.toolIO.ToolIOConfigurator;
import com.albevan.net.ProgramSenderSocketProvider;
import com.albevan.net.socket.Realtime;
import com.albevan.net.socket.SocketProvider;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeService;
import com.albevan.vacuum.infra.robot.installation.VacuumSwingInstallationNodeViewProvider;
import com.albevan.vacuum.infra.robot.installation.powerPick.UrPowerPickAnalogInputConfigurationService;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodeService;
import com.albevan.vacuum.infra.robot.program.VacuumViewPresenterProvider;
import com.albevan.vacuum.infra.robot.urcap.VacuumVersionProperties;
import com.albevan.vacuum.powerPick.infra.script.UrPowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.service.PowerPickAnalogInputConfigurationService;
import com.albevan.vacuum.powerPick.service.PowerPickGripZoneIoChangeNotifier;
import com.albevan.vacuum.powerPick.service.PowerPickTestProgramFactory;
import com.albevan.vacuum.powerPick.service.UrPowerPickTestProgramFactory;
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

import java.io.IOException;
import java.text.MessageFormat;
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
        bind(PowerPickGripZoneIoChangeNotifier.class).in(Scopes.SINGLETON);
        bind(PowerPickAnalogInputConfigurationService.class).to(UrPowerPickAnalogInputConfigurationService.class);
        // The one that holds the tool I/O while it is granted, also asked to apply a new choice.
        bind(ToolIOConfigurator.class).in(Scopes.SINGLETON);
        // The installation node's view and the contribution that each node's child injector makes
        // share it. Bound here: a child's failed try at a binding in this injector drops this
        // injector's just-in-time bindings that depend on it, and the view would be made twice.
        bind(VacuumSwingInstallationNodeViewProvider.class).in(Scopes.SINGLETON);
        // Likewise for the program node's views and presenters, which its nodes share.
        bind(VacuumViewPresenterProvider.class).in(Scopes.SINGLETON);
        bind(PowerPickScriptDtoFactory.class).to(UrPowerPickScriptDtoFactory.class);
        bind(PowerPickTestProgramFactory.class).to(UrPowerPickTestProgramFactory.class);
        // Numbers the scripts of the vacuum nodes, so the threads they define keep their own names.
        bind(SequentialNumberFactory.class).annotatedWith(Names.named("vacuumNodeIdNumberFactory")).toInstance(new SequentialNumberFactory());
        // The services that PolyScope gets, bound so that their dependencies are checked at start.
        bind(VacuumInstallationNodeService.class);
        bind(VacuumProgramNodeService.class);

        bind(SocketProvider.class).annotatedWith(Realtime.class).to(ProgramSenderSocketProvider.class);
    }

    /**
     * Filled by MultiDeviceVacuumCommandService with one command service per device.
     */
    @Provides
    Map<Integer, SingleDeviceVacuumCommandService> deviceVacuumCommandServices() {
        return Maps.newHashMap();
    }

    /**
     * The version of version.properties, e.g. "UCG-1.0.0", for the about tab.
     */
    @Provides
    @Named("urcap.version")
    String urcapVersion() throws IOException {
        return MessageFormat.format("UCG-{0}", new VacuumVersionProperties().getProperty("version"));
    }

    @Provides
    @Named("software.version")
    String softwareVersion() {
        return new RobotInformationUr(_systemApi).getSoftwareVersion();
    }

    /**
     * "null" for a robot that tells none (Guice injects no null).
     */
    @Provides
    @Named("robot.serial.number")
    String robotSerialNumber() {
        return String.valueOf(new RobotInformationUr(_systemApi).getSerialNumber());
    }
}
