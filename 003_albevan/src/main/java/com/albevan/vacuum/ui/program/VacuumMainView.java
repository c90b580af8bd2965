package com.albevan.vacuum.ui.program;

public interface VacuumMainView {

    /**
     * Receives true for PowerPick models and false otherwise, once per activation.
     */
    void setPowerPickViewVisible(boolean isVisible);
}
