package com.albevan.vacuum.ui.installation;

public interface VacuumInstallationDashboardView {
    void setPresenter(VacuumInstallationDashboardPresenter presenter);

    void showPowerPickView(boolean visible);

    /**
     * The view decides on its own whether the selector is shown.
     */
    void setVacuumGripperModelSelectionVisibleAccordingToFeatureSwitch();

    void selectVacuumGripperModel(VacuumGripperModel vacuumGripperModel);
}
