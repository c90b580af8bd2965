/*
 * Screen of a Power Pick program node as PowerPickProgramPresenter drives it. The presenter
 * registers itself through setPresenter and fills the screen from a snapshot DTO. It then toggles
 * which inputs are editable and pushes live vacuum levels.
 */
package com.albevan.vacuum.powerPick.gui;

import com.albevan.vacuum.model.command.VacuumCommandAction;

public interface PowerPickProgramView {
    void setPresenter(PowerPickProgramPresenter presenter);

    void initialize(PowerPickProgramViewInitializationDto viewInitializationDto);

    /**
     * Used after a zone's use changes, to refresh the zone selection from a fresh snapshot rather
     * than the whole screen.
     */
    void initializeZoneSelection(PowerPickProgramViewInitializationDto viewInitializationDto);

    void setTargetVacuumEnabled(boolean targetVacuumEnabled);

    void setReleaseThresholdEnabled(boolean releaseThresholdEnabled);

    void setReleaseVacuumTimeoutEnabled(boolean releaseVacuumTimeoutEnabled);

    void setBlowOffDurationEnabled(boolean blowOffDurationEnabled);

    /**
     * The presenter calls this with true to put the wait-for-vacuum choice back when the user
     * declines losing the nodes.
     */
    void setWaitForVacuumSelected(VacuumCommandAction vacuumCommandAction, boolean waitForVacuum);

    void setMinimumDurationEnabled(VacuumCommandAction vacuumCommandAction, boolean enabled);

    void setGripTimeoutEnabled(boolean enabled);

    void setFixedWaitDurationEnabled(boolean enabled);

    void setMinimumVacuumEnabled(boolean enabled);

    void setFixedWaitDuration(int fixedWaitDuration);

    void setGripButtonEnabled(boolean enabled);

    void setReleaseButtonEnabled(boolean enabled);

    void showTestProgramError(String exceptionMessage);

    void updateVacuumLevelValue(int gripZoneId, double currentValue);

    /**
     * True when the user agrees that the nodes under the node may be lost.
     */
    boolean promptUserForPowerPickProgramLostWarning();
}
