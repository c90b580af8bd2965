package com.albevan.gripper.application;

import com.albevan.resource.BaseResourceLoader;

/**
 * Loads the gripper's resources from the root of the bundle's classpath.
 */
public class GripperPropertiesLoader extends BaseResourceLoader {

    private static final String PROPERTIES_PATH = "/";

    private static final GripperPropertiesLoader INSTANCE = new GripperPropertiesLoader();

    private GripperPropertiesLoader() {
        super(PROPERTIES_PATH);
    }

    public static GripperPropertiesLoader getInstance() {
        return INSTANCE;
    }
}
