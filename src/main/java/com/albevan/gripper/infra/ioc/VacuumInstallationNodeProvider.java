package com.albevan.gripper.infra.ioc;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;

public class VacuumInstallationNodeProvider implements Provider<VacuumInstallationNodeContribution> {
    private final ProgramAPI _programAPIProvider;

    @Inject
    public VacuumInstallationNodeProvider(ProgramAPI programAPIProvider) {
        _programAPIProvider = programAPIProvider;
    }

    @Override
    public VacuumInstallationNodeContribution get() {
        return (VacuumInstallationNodeContribution) _programAPIProvider.getInstallationNode(VacuumInstallationNodeContribution.class);
    }
}
