/*
 * Turns a verified fixed wait duration entry into a millisecond Quantity and passes it to the
 * presenter.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

public class FixedWaitDurationTextFieldListener implements TextFieldValidatedListener {
	private final PowerPickProgramPresenter _presenter;

	public FixedWaitDurationTextFieldListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void onInputVerified(String sourceIdentifier , String value) {
		// The text must parse as an int, or NumberFormatException escapes the callback. For
		// example, "1000" gives a Quantity of 1000 milliseconds. sourceIdentifier is ignored.
		int fixedWaitDurationValue = Integer.parseInt(value);
		_presenter.setFixedWaitDuration(new Quantity(fixedWaitDurationValue, Units.MILLISECONDS));
	}
}
