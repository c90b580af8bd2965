/*
 * Builds a task that runs a vacuum test program without running it: an installation script and a
 * program script rendered from the DTO are joined, and the result is handed with a name to the
 * executor task factory.
 */
package com.albevan.vacuum.powerPick.service;

import com.google.inject.Inject;
import com.albevan.robot.ur.script.task.ProgramExecutorTaskFactory;
import com.albevan.vacuum.powerPick.infra.script.PowerPickScriptRenderer;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDto;

import java.util.concurrent.Callable;

public class UrPowerPickTestProgramFactory implements PowerPickTestProgramFactory {
    private static final String PROGRAM_NAME_PREFIX = "PowerPick";

    private final PowerPickScriptRenderer _programScriptRenderer;
    private final PowerPickInstallationScriptProvider _powerPickInstallationScriptProvider;
    private final ProgramExecutorTaskFactory _programExecutorTaskFactory;

    @Inject
    public UrPowerPickTestProgramFactory(PowerPickScriptRenderer programScriptRenderer, PowerPickInstallationScriptProvider powerPickInstallationScriptProvider, ProgramExecutorTaskFactory programExecutorTaskFactory) {
        _programScriptRenderer = programScriptRenderer;
        _powerPickInstallationScriptProvider = powerPickInstallationScriptProvider;
        _programExecutorTaskFactory = programExecutorTaskFactory;
    }

    /**
     * The installation script is fetched again on every call, so each task gets whatever the
     * provider returns at that moment.
     */
    public Callable<Void> create(PowerPickScriptDto dto) {
        String templatedInstallationScript = _powerPickInstallationScriptProvider.getInstallationScript();
        String templatedProgramScript = _programScriptRenderer.getTemplatedScript(dto);

        // The installation script is placed before the program script with nothing inserted
        // between them, so any line break separating the two must come from the scripts
        // themselves.
        String fullProgram = templatedInstallationScript + templatedProgramScript;

        // The task name is the prefix followed by the string form of the vacuum action, for
        // example an action printing as GRIP gives PowerPickGRIP, and a null action gives
        // PowerPicknull.
        return _programExecutorTaskFactory.createProgramExecutorTask(String.format("%s%s", PROGRAM_NAME_PREFIX, dto.getVacuumAction()), fullProgram);
    }
}
