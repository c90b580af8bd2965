/*
 * Implements KeyboardFactory on the URCap API. Each call creates a new integer keypad, attaches an
 * integer range validator built from the bounds, and shows the keypad for the field. Accepted
 * values are passed to the consumer.
 */
package com.albevan.gui.ur.keyboard;

import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.google.inject.Inject;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

import java.util.function.Consumer;

import javax.swing.JTextField;

/**
 * Opens PolyScope's keypads: the host shows them and validates the value against the range.
 */
public class UrKeyboardFactory implements KeyboardFactory {

    private final KeyboardInputFactory _keyboardInputFactory;
    private final InputValidationFactory _inputValidationFactory;

    @Inject
    public UrKeyboardFactory(KeyboardInputFactory keyboardInputFactory, InputValidationFactory inputValidationFactory) {
        _keyboardInputFactory = keyboardInputFactory;
        _inputValidationFactory = inputValidationFactory;
    }

    @Override
    public void showIntegerKeypad(JTextField textField, int minimum, int maximum, Consumer<Integer> onValueAccepted) {
        KeyboardNumberInput<Integer> keypad = _keyboardInputFactory.createIntegerKeypadInput();
        // The range check is done by the validator, so this class compares no value against
        // minimum and maximum itself.
        keypad.setErrorValidator(_inputValidationFactory.createIntegerRangeValidator(minimum, maximum));
        // The method reference adapts the Consumer to the callback type that show expects.
        keypad.show(textField, onValueAccepted::accept);
    }
}
