/*
 * Turns a verified minimum duration entry into a millisecond Quantity and passes it to the
 * presenter.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

public class MinimumDurationTextFieldListener implements TextFieldValidatedListener {
	private final PowerPickProgramPresenter _presenter;

	public MinimumDurationTextFieldListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void onInputVerified(String sourceIdentifier, String value) {
		// Integer.parseInt accepts only whole numbers, so "1.5" throws NumberFormatException,
		// while "40" gives 40 ms. The source identifier plays no part in the result.
		int minimumDurationValue = Integer.parseInt(value);
		_presenter.setMinimumDuration(new Quantity(minimumDurationValue, Units.MILLISECONDS));
	}
}
