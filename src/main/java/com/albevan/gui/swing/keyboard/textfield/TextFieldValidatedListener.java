package com.albevan.gui.swing.keyboard.textfield;

/**
 * Told of each value that a text field has verified.
 */
public interface TextFieldValidatedListener {
    /**
     * @param sourceIdentifier the name of the text field
     * @param value the verified text
     */
    void onInputVerified(String sourceIdentifier, String value);
}
