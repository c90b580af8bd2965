package com.albevan.vacuum.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.commons.featureSwitch.FeatureSwitch;
import com.albevan.grippers.featureSwitch.GripperFeatureSwitch;
import com.albevan.grippers.featureSwitch.GripperFeatureSwitchDescriptor;
import com.albevan.vacuum.ui.installation.XmlRpcLegacyScriptService;
import com.ur.urcap.api.domain.InstallationAPI;

/**
 * The vacuum installation's choice of script form, kept in the vacuum installation node that
 * PolyScope holds (the ePick screen is built before that node): the legacy form is used when the
 * user asks for it, or when the XML-RPC form is switched off.
 */
public class UrVacuumXmlRpcLegacyScriptService implements XmlRpcLegacyScriptService {

    private final InstallationAPI _installationApi;
    private final FeatureSwitch _xmlRpcFeatureSwitch;

    @Inject
    public UrVacuumXmlRpcLegacyScriptService(InstallationAPI installationApi,
                                             @GripperFeatureSwitch(GripperFeatureSwitchDescriptor.XMLRPC_SCRIPT) FeatureSwitch xmlRpcFeatureSwitch) {
        _installationApi = installationApi;
        _xmlRpcFeatureSwitch = xmlRpcFeatureSwitch;
    }

    @Override
    public void setLegacyScriptEnabled(boolean enabled) {
        getInstallationModel().setLegacyScriptEnabled(enabled);
    }

    @Override
    public boolean isLegacyScriptEnabled() {
        return getInstallationModel().isLegacyScriptEnabled();
    }

    @Override
    public boolean isXmlRpcFeatureSwitchEnabled() {
        return _xmlRpcFeatureSwitch.isEnabled();
    }

    @Override
    public boolean isLegacyScriptUsed() {
        return !isXmlRpcFeatureSwitchEnabled() || isLegacyScriptEnabled();
    }

    private UrVacuumInstallationModel getInstallationModel() {
        return _installationApi.getInstallationNode(VacuumInstallationNodeContribution.class).getUrVacuumInstallationModel();
    }
}
