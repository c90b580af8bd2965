package com.albevan.vacuum.ui.installation.powerPick;

/**
 * View side of PowerPickInstallationPresenter. The presenter calls setPresenter from its own
 * constructor.
 */
public interface PowerPickInstallationView {

    void setPresenter(PowerPickInstallationPresenter presenter);

    void initialize(PowerPickViewInitializationDto dto, PowerPickInstallationPresenter presenter);
}
