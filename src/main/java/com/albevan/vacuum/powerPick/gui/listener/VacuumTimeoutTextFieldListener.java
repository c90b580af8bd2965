/*
 * Turns a verified vacuum timeout entry into a millisecond Quantity for the PowerPickPresenter,
 * not the program presenter used by the other fields.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;

public class VacuumTimeoutTextFieldListener implements TextFieldValidatedListener {
	private final PowerPickPresenter _presenter;

	public VacuumTimeoutTextFieldListener(PowerPickPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void onInputVerified(String sourceIdentifier, String value) {
		// Non-integer text throws NumberFormatException. For example, "3000" gives a 3000 ms
		// timeout. sourceIdentifier is unused.
		int timeoutValue = Integer.parseInt(value);
		_presenter.setVacuumTimeout(new Quantity(timeoutValue, Units.MILLISECONDS));
	}
}
