/*
 * Passes a toggle button's selection to the program presenter as whether to stop when the vacuum
 * falls below the minimum. A source that is not an AbstractButton makes the cast throw
 * ClassCastException.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class BelowMinimumVacuumActionListener implements ActionListener {
	private final PowerPickProgramPresenter _presenter;

	public BelowMinimumVacuumActionListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		_presenter.setMustStopProgramIfBelowMinimumVacuum(((AbstractButton) actionEvent.getSource()).isSelected());
	}
}
