/*
 * Turns a verified blow-off duration entry into a millisecond Quantity and passes it to the
 * presenter.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

public class BlowOffDurationTextFieldListener implements TextFieldValidatedListener {
	private final PowerPickProgramPresenter _presenter;

	public BlowOffDurationTextFieldListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void onInputVerified(String sourceIdentifier, String value) {
		// The text must be a whole number, or Integer.parseInt throws NumberFormatException. For
		// example, "250" becomes 250 ms and "2.5" throws. sourceIdentifier is not used.
		int blowOffDurationValue = Integer.parseInt(value);
		_presenter.setBlowOffDuration(new Quantity(blowOffDurationValue, Units.MILLISECONDS));
	}
}
