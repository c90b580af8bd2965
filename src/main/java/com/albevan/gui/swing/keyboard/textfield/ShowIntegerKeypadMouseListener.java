/*
 * Connects a press on a keyboard text field to the keyboard factory. The range fixed at
 * construction goes to the integer keypad. The field's setVerifiedValue receives the accepted
 * value, which shows it and tells the field's listeners.
 */
package com.albevan.gui.swing.keyboard.textfield;

import com.albevan.gui.swing.keyboard.KeyboardFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the integer keypad when an enabled field is pressed; the accepted value becomes the field's
 * verified value.
 */
class ShowIntegerKeypadMouseListener extends MouseAdapter {

    private final KeyboardFactory _keyboardFactory;
    private final KeyboardTextField<Integer> _textField;
    private final int _minimum;
    private final int _maximum;

    ShowIntegerKeypadMouseListener(KeyboardFactory keyboardFactory, KeyboardTextField<Integer> textField,
                                   int minimum, int maximum) {
        _keyboardFactory = keyboardFactory;
        _textField = textField;
        _minimum = minimum;
        _maximum = maximum;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // A press on a disabled field opens no keypad.
        if (_textField.isEnabled()) {
            _keyboardFactory.showIntegerKeypad(_textField, _minimum, _maximum, _textField::setVerifiedValue);
        }
    }
}
