package com.albevan.gui.widgets.keyboard.numeric;

import java.util.function.Consumer;

import javax.swing.JTextField;

/**
 * Writes an accepted keypad value into the field and enters it there, as with Enter, so that the
 * field's action listeners take it.
 */
class EnterValueInTextField implements Consumer<Integer> {

    private final JTextField _textField;

    EnterValueInTextField(JTextField textField) {
        _textField = textField;
    }

    @Override
    public void accept(Integer value) {
        _textField.setText(String.valueOf(value));
        _textField.postActionEvent();
    }
}
