/*
 * Switches the program's vacuum gripper to MANUAL mode when the manual radio button becomes
 * selected.
 */
package com.albevan.vacuum.gui.program.command.grip;

import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selecting the manual grip mode radio button sets that mode.
 */
class GripManualModeItemListener implements ItemListener {

    private final VacuumProgramPresenter _presenter;

    GripManualModeItemListener(VacuumProgramPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Deselection is ignored; the auto button's own listener reports the other mode when that
        // one is picked.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            _presenter.onGripModeChanged(VacuumGripperMode.MANUAL);
        }
    }
}
