package com.albevan.vacuum.ui.installation;

public interface VacuumInstallationDashboardView {
    void setPresenter(VacuumInstallationDashboardPresenter presenter);

    /**
     * Shows the ePick view or the PowerPick view below the model choice.
     */
    void showVacuumGripperModelView(VacuumGripperModel vacuumGripperModel);

    void selectVacuumGripperModel(VacuumGripperModel vacuumGripperModel);

    /**
     * Asks before leaving a PowerPick model; true when the user agrees.
     */
    boolean promptUserForPowerPickProgramLostOnModelChangeWarning();

    /**
     * Asks before changing from one PowerPick model to the other; true when the user agrees.
     */
    boolean promptUserForPowerPickModelChangeWarning();

    String getTitle();
}
