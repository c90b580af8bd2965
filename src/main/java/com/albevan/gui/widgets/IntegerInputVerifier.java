package com.albevan.gui.widgets;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text component whose text is a whole number from minimum to maximum, both included.
 */
public class IntegerInputVerifier extends InputVerifier {

    private final int _minimum;
    private final int _maximum;

    public IntegerInputVerifier(int minimum, int maximum) {
        _minimum = minimum;
        _maximum = maximum;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= _minimum && value <= _maximum;
        } catch (NumberFormatException notAWholeNumber) {
            return false;
        }
    }
}
