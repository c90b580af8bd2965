package com.albevan.gui.swing.keyboard.textfield;

import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.google.inject.Inject;

/**
 * Makes text fields that open an on-screen keyboard when pressed.
 */
public class KeyboardTextFieldFactory {

    private final KeyboardFactory _keyboardFactory;

    @Inject
    public KeyboardTextFieldFactory(KeyboardFactory keyboardFactory) {
        _keyboardFactory = keyboardFactory;
    }

    /**
     * A field for whole numbers from minimum to maximum, both included, entered on the integer keypad.
     */
    public KeyboardTextField<Integer> createPositiveIntegerTextField(int minimum, int maximum) {
        KeyboardTextField<Integer> textField = new KeyboardTextField<>();
        textField.addMouseListener(new ShowIntegerKeypadMouseListener(_keyboardFactory, textField, minimum, maximum));
        return textField;
    }
}
