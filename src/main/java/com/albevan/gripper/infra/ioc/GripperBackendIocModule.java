/*
 * Wires the gripper backend from configuration properties: it builds connection info for the
 * gripper driver and for the XML-RPC server from host and port entries, and maps GripperBackend to
 * one shared GripperDaemonService.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.albevan.gripper.infra.gripper.GripperBackend;
import com.albevan.gripper.infra.gripper.GripperBackendConnectionInfo;
import com.albevan.gripper.infra.gripper.HostGripperBackendConnectionInfo;
import com.albevan.gripper.infra.robot.GripperDaemonService;
import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;
import com.albevan.robot.ur.backend.xmlrpc.HostXmlrpcServerConnectionInfo;

import java.util.Properties;

public class GripperBackendIocModule extends AbstractModule {
    private final Properties _properties;

    public GripperBackendIocModule(Properties properties) {
        _properties = properties;
    }

    @Override
    protected void configure() {
        // A missing or non-numeric port entry makes Integer.parseInt throw NumberFormatException,
        // so module configuration fails before anything is injected.
        bind(GripperBackendConnectionInfo.class).toInstance(
                new HostGripperBackendConnectionInfo(
                    _properties.getProperty("GRIPPER_DRIVER_IP_ADDRESS"), 
                    Integer.parseInt(_properties.getProperty("GRIPPER_DRIVER_PORT"))));
        bind(GripperBackend.class).to(GripperDaemonService.class);
            // Singleton scope on the implementation means classes injecting either GripperBackend
            // or GripperDaemonService get the same instance within one injector.
            bind(GripperDaemonService.class).in(Scopes.SINGLETON);

        bind(XmlrpcServerConnectionInfo.class).toInstance(
                new HostXmlrpcServerConnectionInfo(
                    _properties.getProperty("GRIPPER_XML_RPC_DRIVER_HOST"), 
                    Integer.parseInt(_properties.getProperty("GRIPPER_XML_RPC_DRIVER_PORT"))));
        }
}
