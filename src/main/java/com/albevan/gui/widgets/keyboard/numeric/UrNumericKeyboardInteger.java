/*
 * Adapts NumericKeyboard to KeyboardFactory. It builds a UrKeyboardFactory from the user
 * interaction's keyboard input and validation factories. On show it requests an integer keypad
 * whose accepted value EnterValueInTextField writes into the field and enters.
 */
package com.albevan.gui.widgets.keyboard.numeric;

import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.albevan.gui.ur.keyboard.UrKeyboardFactory;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;

import javax.swing.JTextField;

/**
 * The robot's integer keypad, opened through the same keyboard factory as the keyboard text fields.
 */
public class UrNumericKeyboardInteger implements NumericKeyboard {

    private final KeyboardFactory _keyboardFactory;

    public UrNumericKeyboardInteger(UserInteraction userInteraction) {
        _keyboardFactory = new UrKeyboardFactory(userInteraction.getKeyboardInputFactory(),
                                                 userInteraction.getInputValidationFactory());
    }

    @Override
    public void show(JTextField textField, int minimum, int maximum) {
        // A new consumer is made on each call and bound to this field.
        _keyboardFactory.showIntegerKeypad(textField, minimum, maximum, new EnterValueInTextField(textField));
    }
}
