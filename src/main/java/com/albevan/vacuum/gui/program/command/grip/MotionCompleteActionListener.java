/*
 * Passes the selected state of the button that fired an action event to the program view's
 * wait-motion-complete grip option.
 */
package com.albevan.vacuum.gui.program.command.grip;

import com.albevan.vacuum.gui.program.UrVacuumProgramView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class MotionCompleteActionListener
        implements ActionListener {

    private final UrVacuumProgramView _view;

    MotionCompleteActionListener(UrVacuumProgramView view) {
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Action events fire after the toggle, so isSelected already holds the new value; a source
        // that is not a button throws ClassCastException.
        boolean isWaitForComplete = ((AbstractButton) event.getSource()).isSelected();
        _view.setGripOptionWaitMotionCompleteCommand(isWaitForComplete);
    }
}
