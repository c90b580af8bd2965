package com.albevan.gui.widgets.keyboard.numeric;

import javax.swing.JTextField;

/**
 * An on-screen keypad for numeric text fields.
 */
public interface NumericKeyboard {
    /**
     * Opens the keypad for the field. A value accepted within [minimum, maximum] is written to the
     * field and entered there, as with Enter.
     */
    void show(JTextField textField, int minimum, int maximum);
}
