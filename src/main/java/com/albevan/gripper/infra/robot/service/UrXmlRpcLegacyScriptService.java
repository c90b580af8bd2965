/*
 * Decides whether the legacy script form is used by combining the user's stored choice, kept
 * through InstallationDataModelService, with the injected XML-RPC feature switch. Both are read
 * afresh at each call.
 */
package com.albevan.gripper.infra.robot.service;

import com.google.inject.Inject;
import com.albevan.commons.featureSwitch.FeatureSwitch;
import com.albevan.grippers.featureSwitch.GripperFeatureSwitch;
import com.albevan.grippers.featureSwitch.GripperFeatureSwitchDescriptor;
import com.albevan.vacuum.ui.installation.XmlRpcLegacyScriptService;

/**
 * The gripper installation's choice of script form: the legacy form is used when the user asks for
 * it, or when the XML-RPC form is switched off.
 */
public class UrXmlRpcLegacyScriptService implements XmlRpcLegacyScriptService {

    private final InstallationDataModelService _installationDataModelService;
    /**
     * Feature switch bound through the XMLRPC_SCRIPT descriptor; while it is off, the stored
     * choice has no effect on isLegacyScriptUsed.
     */
    private final FeatureSwitch _xmlRpcFeatureSwitch;

    @Inject
    public UrXmlRpcLegacyScriptService(InstallationDataModelService installationDataModelService,
                                       @GripperFeatureSwitch(GripperFeatureSwitchDescriptor.XMLRPC_SCRIPT) FeatureSwitch xmlRpcFeatureSwitch) {
        _installationDataModelService = installationDataModelService;
        _xmlRpcFeatureSwitch = xmlRpcFeatureSwitch;
    }

    @Override
    public void setLegacyScriptEnabled(boolean enabled) {
        _installationDataModelService.setLegacyScriptEnabled(enabled);
    }

    @Override
    public boolean isLegacyScriptEnabled() {
        return _installationDataModelService.getLegacyScriptEnabled();
    }

    @Override
    public boolean isXmlRpcFeatureSwitchEnabled() {
        return _xmlRpcFeatureSwitch.isEnabled();
    }

    @Override
    public boolean isLegacyScriptUsed() {
        // With the switch off, the result is true whatever the stored choice. With the switch on,
        // the result is the stored choice, so an unset flag, which reads as false, gives false.
        return !isXmlRpcFeatureSwitchEnabled() || isLegacyScriptEnabled();
    }
}
