/*
 * The view the PowerPick toolbar presenter drives. initialize sets every field at once on
 * activation, and the other setters change single parts afterwards.
 */
package com.albevan.vacuum.ui.toolbar.powerPick;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;

import java.util.Map;

public interface PowerPickToolbarView {

    void setPresenter(PowerPickToolbarPresenter presenter);

    /**
     * areVacuumFieldsEnabled sets the same state that setVacuumFieldsEnabled later changes.
     */
    void initialize(
            Map<Integer, Boolean> zoneSelection,
            Map<Integer, Boolean> zonesConfiguration,
            int numberOfActiveZones,
            int targetVacuum,
            Quantity<Time> timeout,
            boolean isBlowoffEnabled,
            boolean areVacuumFieldsEnabled
    );

    void initializeZoneSelection(Map<Integer, Boolean> zoneSelection, Map<Integer, Boolean> zonesConfiguration, int numberOfActiveZones);

    void enableCommandPanel(boolean isEnabled);

    /**
     * Called from the thread that reads the vacuum levels, not from the Swing thread.
     */
    void updateVacuumLevelValue(int gripZoneId, double currentValue);

    void updateNumberOfActiveZones(int numberOfActiveZones);

    void setGripButtonEnabled(boolean enabled);

    void setReleaseButtonEnabled(boolean enabled);

    void showTestProgramError(String exceptionMessage);

    /**
     * The target vacuum and the timeout, which only a read vacuum level can use.
     */
    void setVacuumFieldsEnabled(boolean enabled);
}
