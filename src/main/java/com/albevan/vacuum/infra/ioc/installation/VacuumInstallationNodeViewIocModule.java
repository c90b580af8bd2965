/*
 * Supplies the installation-node view with two ready-made view objects and three named strings:
 * the plugin version taken from the properties, and the robot software version and serial number
 * read through the system API.
 */
package com.albevan.vacuum.infra.ioc.installation;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Named;
import com.albevan.gripper.infra.robot.robot.RobotInformationUr;
import com.albevan.vacuum.gui.installation.StatusView;
import com.albevan.vacuum.gui.installation.UrVacuumFirmwareVersionView;
import com.ur.urcap.api.contribution.ViewAPIProvider;

import java.text.MessageFormat;
import java.util.Properties;

public class VacuumInstallationNodeViewIocModule extends AbstractModule {
    private final Properties _versionProperties;
    private final RobotInformationUr _robotInformationUr;
    private final StatusView _statusView;
    private final UrVacuumFirmwareVersionView _urVacuumFirmwareVersionView;

    public VacuumInstallationNodeViewIocModule(Properties versionProperties,
           ViewAPIProvider viewApiProvider,
           StatusView statusView,
           UrVacuumFirmwareVersionView urVacuumFirmwareVersionView) {

        _versionProperties = versionProperties;
        // Wraps the system API once at construction; the unscoped provider methods below query it
        // again on each injection.
        _robotInformationUr = new RobotInformationUr(viewApiProvider.getSystemAPI());

        _statusView = statusView;
        _urVacuumFirmwareVersionView = urVacuumFirmwareVersionView;
   }

    @Override
    protected void configure() {
        // Instance bindings hand out exactly the objects passed to the constructor, so Guice never
        // builds its own and every request shares them.
        bind(StatusView.class).toInstance(_statusView);
        bind(UrVacuumFirmwareVersionView.class).toInstance(_urVacuumFirmwareVersionView);
    }

    @Provides @Named("urcap.version")
    String urcapVersionProvider() {
        // Puts the version property after a fixed prefix: a value V gives UCG-V, and a missing
        // property gives UCG-null.
        return MessageFormat.format("UCG-{0}", _versionProperties.getProperty("version"));
    }

    @Provides @Named("software.version")
    String softwareVersionProvider() {
        return _robotInformationUr.getSoftwareVersion();
    }

    @Provides @Named("robot.serial.number")
    String robotSerialNumberProvider() {
        return _robotInformationUr.getSerialNumber();
    }
}
