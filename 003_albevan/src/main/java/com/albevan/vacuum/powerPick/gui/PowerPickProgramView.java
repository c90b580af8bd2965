package com.albevan.vacuum.powerPick.gui;

/**
 * The enable setters control which dependent inputs the user can edit. Values arrive through
 * initialize.
 */
public interface PowerPickProgramView {
    void setPresenter(PowerPickProgramPresenter presenter);

    void initialize(PowerPickProgramViewInitializationDto viewInitializationDto);

    void setTargetVacuumEnabled(boolean targetVacuumEnabled);

    void setReleaseTresholdEnabled(boolean releaseTresholdEnabled);

    void setReleaseVacuumTimeoutEnabled(boolean releaseVacuumTimeoutEnabled);

    void setBlowOffDurationEnabled(boolean blowOffDurationEnabled);
}
