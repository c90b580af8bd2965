package com.albevan.gripper.infra.gripper;

/**
 * The gripper driver as a service of the host: the bootstrapper registers it under the name of
 * getServiceClass().
 */
public interface GripperBackend {

    Class<?> getServiceClass();
}
