/*
 * Guice provider that asks ProgramAPI for the vacuum installation node contribution on each call
 * to get, so this class caches nothing.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;

public class VacuumInstallationNodeProvider implements Provider<VacuumInstallationNodeContribution> {
    private final ProgramAPI _programApi;

    @Inject
    public VacuumInstallationNodeProvider(ProgramAPI programApi) {
        _programApi = programApi;
    }

    @Override
    public VacuumInstallationNodeContribution get() {
        // The contribution class is the lookup key.
        return _programApi.getInstallationNode(VacuumInstallationNodeContribution.class);
    }
}
