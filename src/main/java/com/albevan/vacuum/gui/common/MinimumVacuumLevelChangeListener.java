/*
 * Passes a verified minimum vacuum level from a text field to the presenter as a number, ignoring
 * which field sent it.
 */
package com.albevan.vacuum.gui.common;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.vacuum.ui.VacuumPresenter;

public class MinimumVacuumLevelChangeListener implements TextFieldValidatedListener {
    private final VacuumPresenter _presenter;

    public MinimumVacuumLevelChangeListener(VacuumPresenter presenter) {
        _presenter = presenter;
    }

    /**
     * The value is a percent that the field has verified.
     */
    @Override
    public void onInputVerified(String sourceIdentifier, String value) {
        // Double.parseDouble trims surrounding whitespace and throws NumberFormatException on text
        // that is not a number.
        _presenter.onMinimumVacuumLevelChanged(Double.parseDouble(value));
    }
}
