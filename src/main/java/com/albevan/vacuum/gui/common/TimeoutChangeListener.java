package com.albevan.vacuum.gui.common;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.vacuum.ui.VacuumPresenter;

public class TimeoutChangeListener implements TextFieldValidatedListener {
    private final VacuumPresenter _presenter;

    public TimeoutChangeListener(VacuumPresenter presenter) {
        _presenter = presenter;
    }

    /**
     * The value is a whole number of milliseconds that the field has verified.
     */
    @Override
    public void onInputVerified(String sourceIdentifier, String value) {
        _presenter.onTimeoutChange(Long.parseLong(value));
    }
}
