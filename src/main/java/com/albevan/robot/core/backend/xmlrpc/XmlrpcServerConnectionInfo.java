package com.albevan.robot.core.backend.xmlrpc;

/**
 * Where the robot program reaches the driver's XML-RPC server.
 */
public interface XmlrpcServerConnectionInfo {

    String getUrl();
}
