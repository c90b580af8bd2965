package com.albevan.gui.swing.keyboard;

import java.util.function.Consumer;

import javax.swing.JTextField;

/**
 * Opens the robot's on-screen keyboards for text fields.
 */
public interface KeyboardFactory {
    /**
     * Opens the integer keypad for the field, starting from its text. A value that the user accepts
     * within [minimum, maximum] goes to onValueAccepted; nothing else does.
     */
    void showIntegerKeypad(JTextField textField, int minimum, int maximum, Consumer<Integer> onValueAccepted);
}
