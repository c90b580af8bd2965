/*
 * Holds a field, a NumericKeyboard and a range given at construction. On each mouse press it asks
 * the keyboard to open for that field within the range.
 */
package com.albevan.gui.widgets.keyboard.numeric;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Opens the numeric keypad, limited to [minimum, maximum], when an enabled field is pressed.
 */
public class OnMouseClickShowKeyboardInteger extends MouseAdapter {

    private final JTextField _textField;
    private final NumericKeyboard _numericKeyboard;
    private final int _minimum;
    private final int _maximum;

    public OnMouseClickShowKeyboardInteger(JTextField textField, NumericKeyboard numericKeyboard, int minimum,
                                           int maximum) {
        _textField = textField;
        _numericKeyboard = numericKeyboard;
        _minimum = minimum;
        _maximum = maximum;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // A disabled field opens no keypad, so disabling the field also blocks keypad entry.
        if (_textField.isEnabled()) {
            _numericKeyboard.show(_textField, _minimum, _maximum);
        }
    }
}
