package com.albevan.vacuum.ui.program;

public interface VacuumMainView {

    /**
     * Receives true for PowerPick models and false otherwise, once per activation.
     */
    void setPowerPickViewVisible(boolean isVisible);

    /**
     * Shown while the node was made for another gripper model than the installation's.
     */
    void showVacuumGripperModelMismatchWarning(boolean visible);
}
