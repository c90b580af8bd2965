package com.albevan.grippers.infra.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.name.Names;
import com.albevan.gripper.domain.model.RobotInformation;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.robot.robot.RobotInformationUr;

import java.util.Properties;

/**
 * What the adaptive and the vacuum grippers share: the settings of config.properties, each as a
 * @Named String (a key missing there fails every injection of it), the robot's information, and
 * the one GripperClient. Its @Singleton alone is not enough: a just-in-time binding that Guice first
 * tries in the parent injector (where the client's SocketFactory is missing) and then makes here
 * can be made twice, and the second client never connects.
 */
public class GrippersCommonIocModule extends AbstractModule {

    private final Properties _properties;

    public GrippersCommonIocModule(Properties properties) {
        _properties = properties;
    }

    @Override
    protected void configure() {
        Names.bindProperties(binder(), _properties);
        bind(RobotInformation.class).to(RobotInformationUr.class);
        bind(GripperClient.class).in(Scopes.SINGLETON);
    }
}
