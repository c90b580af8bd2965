/*
 * Turns each verified entry of the minimum vacuum field into an int for the presenter.
 * Integer.parseInt throws NumberFormatException on text that is not a plain integer, such as
 * "50.5".
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;

public class MinimumVacuumTextFieldListener implements TextFieldValidatedListener {
	private final PowerPickPresenter _presenter;

	public MinimumVacuumTextFieldListener(PowerPickPresenter presenter) {
		_presenter = presenter;
	}

	/**
	 * The value is a whole percent that the field has verified.
	 */
	@Override
	public void onInputVerified(String sourceIdentifier, String value) {
		_presenter.setMinimumVacuum(Integer.parseInt(value));
	}
}
