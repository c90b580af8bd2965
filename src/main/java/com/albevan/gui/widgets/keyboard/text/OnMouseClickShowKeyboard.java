/*
 * On each mouse press of the field given at construction, asks its TextKeyboard to open for that
 * field.
 */
package com.albevan.gui.widgets.keyboard.text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Opens the text keyboard when an enabled field is pressed.
 */
public class OnMouseClickShowKeyboard extends MouseAdapter {

    private final JTextField _textField;
    private final TextKeyboard _textKeyboard;

    public OnMouseClickShowKeyboard(JTextField textField, TextKeyboard textKeyboard) {
        _textField = textField;
        _textKeyboard = textKeyboard;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // A disabled field opens no keyboard; reacting to the press opens it as soon as the button
        // goes down.
        if (_textField.isEnabled()) {
            _textKeyboard.show(_textField);
        }
    }
}
