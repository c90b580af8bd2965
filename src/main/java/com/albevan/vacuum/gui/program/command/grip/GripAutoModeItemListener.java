/*
 * Switches the program's vacuum gripper to AUTO mode when the auto radio button becomes selected.
 */
package com.albevan.vacuum.gui.program.command.grip;

import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selecting the auto grip mode radio button sets that mode.
 */
class GripAutoModeItemListener implements ItemListener {

    private final VacuumProgramPresenter _presenter;

    GripAutoModeItemListener(VacuumProgramPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Deselection is ignored; the manual button's own listener reports the other mode when it
        // is picked.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            _presenter.onGripModeChanged(VacuumGripperMode.AUTO);
        }
    }
}
