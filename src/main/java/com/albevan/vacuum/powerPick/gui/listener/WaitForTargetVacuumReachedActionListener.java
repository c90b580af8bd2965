/*
 * Reports the selected state of the clicked toggle control to the presenter as the flag for
 * waiting until the target vacuum is reached, once per action event.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class WaitForTargetVacuumReachedActionListener implements ActionListener {
    private final PowerPickProgramPresenter _presenter;

    public WaitForTargetVacuumReachedActionListener(PowerPickProgramPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The cast fails with ClassCastException unless the listener is attached to an
        // AbstractButton.
        boolean mustWait = ((AbstractButton)actionEvent.getSource()).isSelected();
        _presenter.setMustWaitForTargetVacuumReached(mustWait);
    }
}
