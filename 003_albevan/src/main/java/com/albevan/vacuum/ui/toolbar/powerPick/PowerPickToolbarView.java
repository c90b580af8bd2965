package com.albevan.vacuum.ui.toolbar.powerPick;

import java.util.Map;

public interface PowerPickToolbarView {

    void setPresenter(PowerPickToolbarPresenter presenter);

    /**
     * Called on every activation with the toolbar model values and the installation's active zone
     * count.
     */
    void initialize(
            Map<Integer, Boolean> zoneSelection,
            int numberOfActiveZones,
            int targetVacuum,
            int minimumVacuum,
            int timeout,
            boolean isBlowoffEnabled
    );

    /**
     * May be called while the toolbar is inactive.
     */
    void initializeZoneSelection(Map<Integer, Boolean> zoneSelection, int numberOfActiveZones);

    void enableCommandPanel(boolean isEnabled);
}
