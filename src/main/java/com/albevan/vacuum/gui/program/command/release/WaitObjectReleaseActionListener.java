/*
 * Forwards the selected state of the clicked release checkbox to the program presenter's
 * onReleaseOptionWaitForReleaseChange on every action event.
 */
package com.albevan.vacuum.gui.program.command.release;

import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class WaitObjectReleaseActionListener
        implements ActionListener {

    private final VacuumProgramPresenter _presenter;

    public WaitObjectReleaseActionListener(VacuumProgramPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The button has already toggled, so isSelected is the new value; a source that is not a
        // button throws ClassCastException.
        boolean isWaitForObjectReleased = ((AbstractButton) event.getSource()).isSelected();
        _presenter.onReleaseOptionWaitForReleaseChange(isWaitForObjectReleased);
    }
}
