/*
 * Builds the XML-RPC server's address for the robot program as an HTTP URL from a host and port
 * fixed at construction.
 */
package com.albevan.robot.ur.backend.xmlrpc;

import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;

public class HostXmlrpcServerConnectionInfo implements XmlrpcServerConnectionInfo {

    private final String _host;
    private final int _port;

    public HostXmlrpcServerConnectionInfo(String host, int port) {
        _host = host;
        _port = port;
    }

    @Override
    public String getUrl() {
        return "http://" + _host + ":" + _port;
    }
}
