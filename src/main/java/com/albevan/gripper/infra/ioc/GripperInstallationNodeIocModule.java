/*
 * Guice module that gives the injector an installation node's DataModel, passed in through the
 * constructor. It also maps the legacy XML-RPC script service interface to its UR implementation.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.albevan.gripper.infra.robot.service.UrXmlRpcLegacyScriptService;
import com.albevan.ur.Installation;
import com.albevan.vacuum.ui.installation.XmlRpcLegacyScriptService;
import com.ur.urcap.api.domain.data.DataModel;

public class GripperInstallationNodeIocModule extends AbstractModule {

    private final DataModel _installationNodeDataModel;

    public GripperInstallationNodeIocModule(DataModel installationDataModel) {
        _installationNodeDataModel = installationDataModel;
    }

    @Override
    protected void configure() {
        // The @Installation qualifier lets this coexist with a program node's DataModel. Consumers
        // must request @Installation DataModel.
        bind(DataModel.class).annotatedWith(Installation.class).toInstance(_installationNodeDataModel);
        // No scope is set here, so the implementation class's own scope annotation, if any,
        // decides whether consumers share one instance.
        bind(XmlRpcLegacyScriptService.class).to(UrXmlRpcLegacyScriptService.class);
    }
}
