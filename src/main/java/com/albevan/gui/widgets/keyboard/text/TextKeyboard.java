package com.albevan.gui.widgets.keyboard.text;

import javax.swing.JTextField;

/**
 * An on-screen keyboard for text fields.
 */
public interface TextKeyboard {
    /**
     * Opens the keyboard for the field; accepted text is written to the field and entered there, as
     * with Enter.
     */
    void show(JTextField textField);
}
