/*
 * Builds the installation-level PowerPick script on demand. It asks the program API for the vacuum
 * installation node, turns that node's PowerPick installation model into a DTO, and renders the
 * DTO. Nothing is cached, so each call reflects the installation's settings at that moment.
 */
package com.albevan.vacuum.powerPick.service;

import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.albevan.vacuum.infra.robot.installation.powerPick.script.PowerPickInstallationScriptDtoFactory;
import com.albevan.vacuum.infra.robot.installation.powerPick.script.PowerPickInstallationScriptRenderer;
import com.google.inject.Inject;
import com.ur.urcap.api.domain.ProgramAPI;

/**
 * The PowerPick part of the installation script, from the installation's current settings, for a
 * program that runs outside the user's program.
 */
public class PowerPickInstallationScriptProvider {

    /**
     * The installation node is looked up through this API at call time, not at construction.
     */
    private final ProgramAPI _programApi;
    private final PowerPickInstallationScriptDtoFactory _scriptDtoFactory;
    private final PowerPickInstallationScriptRenderer _scriptRenderer;

    @Inject
    public PowerPickInstallationScriptProvider(ProgramAPI programApi,
                                               PowerPickInstallationScriptDtoFactory scriptDtoFactory,
                                               PowerPickInstallationScriptRenderer scriptRenderer) {
        _programApi = programApi;
        _scriptDtoFactory = scriptDtoFactory;
        _scriptRenderer = scriptRenderer;
    }

    public String getInstallationScript() {
        VacuumInstallationNodeContribution installationNode = _programApi.getInstallationNode(VacuumInstallationNodeContribution.class);
        // The DTO factory runs before the renderer, and the model is read afresh on every call.
        return _scriptRenderer.getTemplatedScript(_scriptDtoFactory.create(installationNode.getPowerPickInstallationModel()));
    }
}
