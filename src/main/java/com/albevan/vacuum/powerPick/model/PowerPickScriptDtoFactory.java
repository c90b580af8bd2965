package com.albevan.vacuum.powerPick.model;

import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;

/**
 * Makes the script DTO of a PowerPick action: as a program node runs it, as its test runs it, or as
 * the toolbar runs it.
 */
public interface PowerPickScriptDtoFactory {

    PowerPickScriptDto createForRuntime(VacuumCommandAction action, PowerPickProgramModel model,
                                        PowerPickInstallationModel powerPickInstallationModel);

    PowerPickScriptDto createForTest(VacuumCommandAction action, PowerPickProgramModel model,
                                     PowerPickInstallationModel powerPickInstallationModel);

    PowerPickScriptDto create(VacuumCommandAction action, PowerPickToolbarModel model,
                              PowerPickInstallationModel powerPickInstallationModel);
}
