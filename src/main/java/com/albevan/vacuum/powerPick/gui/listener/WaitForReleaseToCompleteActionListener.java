/*
 * Pushes the checked state of a toggle control to the presenter as the
 * wait-for-release-to-complete flag each time the control fires an action.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class WaitForReleaseToCompleteActionListener implements ActionListener {
    private final PowerPickProgramPresenter _presenter;

    public WaitForReleaseToCompleteActionListener(PowerPickProgramPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The event source must be an AbstractButton, such as a check box, or this cast throws
        // ClassCastException.
        boolean mustWait = ((AbstractButton) actionEvent.getSource()).isSelected();
        _presenter.setWaitForReleaseToComplete(mustWait);
    }
}
