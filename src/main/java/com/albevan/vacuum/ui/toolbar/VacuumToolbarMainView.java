package com.albevan.vacuum.ui.toolbar;

public interface VacuumToolbarMainView {

    /**
     * True shows the PowerPick toolbar, false the ePick/AirPick one.
     */
    void setPowerPickViewVisible(boolean visible);
}
