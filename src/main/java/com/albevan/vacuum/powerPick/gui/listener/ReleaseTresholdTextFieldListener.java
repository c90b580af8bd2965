/*
 * Forwards a verified release threshold from a text field to the program presenter as an integer.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

public class ReleaseTresholdTextFieldListener implements TextFieldValidatedListener {
    private final PowerPickProgramPresenter _presenter;

    public ReleaseTresholdTextFieldListener(PowerPickProgramPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void onInputVerified(String sourceName, String input) {
        // Integer.parseInt throws NumberFormatException on any non-integer text, so this relies on
        // the field verifying the input first.
        _presenter.setReleaseVacuumTreshold(Integer.parseInt(input));
    }
}
