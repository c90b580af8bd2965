/*
 * Action listener tied to one vacuum command action and the program view; VacuumActionTypePanel
 * creates one per selection button and registers it on both the button and its radio button.
 */
package com.albevan.vacuum.gui.program.command;

import com.albevan.vacuum.gui.program.UrVacuumProgramView;
import com.albevan.vacuum.model.command.VacuumCommandAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VacuumCommandActionChangeMouseListener implements ActionListener {

    private final VacuumCommandAction _vacuumCommandAction;
    private final UrVacuumProgramView _view;

    /**
     * Package-private, so only classes in this package can create it.
     */
    VacuumCommandActionChangeMouseListener(VacuumCommandAction vacuumCommandAction, UrVacuumProgramView view) {
        _vacuumCommandAction = vacuumCommandAction;
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
