package com.albevan.gripper.infra.gripper;

/**
 * A driver at a fixed host and port, from config.properties.
 */
public class HostGripperBackendConnectionInfo implements GripperBackendConnectionInfo {

    private final String _hostname;
    private final int _port;

    public HostGripperBackendConnectionInfo(String hostname, int port) {
        _hostname = hostname;
        _port = port;
    }

    @Override
    public String getHostname() {
        return _hostname;
    }

    @Override
    public int getPort() {
        return _port;
    }
}
