// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.userinteraction.keyboard;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import javax.swing.JTextField;

public interface KeyboardNumberInput<T extends Number> {
    /** The keypad accepts only the values that this validator finds valid. */
    void setErrorValidator(InputValidator<T> validator);

    /** Opens the keypad for the field, starting from its text; an accepted value goes to the callback. */
    void show(JTextField textField, KeyboardInputCallback<T> callback);
}
