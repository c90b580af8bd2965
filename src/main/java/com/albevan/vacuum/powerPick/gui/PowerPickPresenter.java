/*
 * Calls a Power Pick view makes on its presenter for zone use, vacuum limits, timeout and
 * blow-off, plus live per-zone vacuum levels, which PowerPickProgramPresenter passes to its view.
 */
package com.albevan.vacuum.powerPick.gui;

import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;

public interface PowerPickPresenter {

    void setGripZoneUsed(int zoneId, boolean isUsed);

    void setTargetVacuum(int targetVacuum);

    void setMinimumVacuum(int minimumVacuum);

    void setVacuumTimeout(Quantity<Time> vacuumTimeout);

    void updateVacuumLevelValue(double currentValue, int gripZoneId);

    void setBlowoffEnabled(boolean enabled);

}
