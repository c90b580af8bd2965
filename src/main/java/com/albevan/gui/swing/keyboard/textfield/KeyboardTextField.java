package com.albevan.gui.swing.keyboard.textfield;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;

/**
 * A text field filled through an on-screen keyboard (see KeyboardTextFieldFactory). Each value that
 * the keyboard verified is shown and told to the listeners; text set by the program is not.
 */
public class KeyboardTextField<T> extends JTextField {

    private final List<TextFieldValidatedListener> _inputVerifiedListeners = new CopyOnWriteArrayList<>();

    public void addInputVerifiedListener(TextFieldValidatedListener listener) {
        _inputVerifiedListeners.add(listener);
    }

    void setVerifiedValue(T value) {
        setText(String.valueOf(value));
        for (TextFieldValidatedListener listener : _inputVerifiedListeners) {
            listener.onInputVerified(getName(), getText());
        }
    }
}
