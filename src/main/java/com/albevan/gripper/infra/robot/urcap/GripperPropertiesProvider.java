package com.albevan.gripper.infra.robot.urcap;

import com.albevan.vacuum.infra.robot.urcap.VacuumProperties;

import java.io.IOException;
import java.util.Properties;

/**
 * The settings of config.properties, read once as VacuumProperties reads them.
 */
public class GripperPropertiesProvider extends VacuumProperties {

    public GripperPropertiesProvider() throws IOException {
    }

    public Properties getProperties() {
        return this;
    }
}
