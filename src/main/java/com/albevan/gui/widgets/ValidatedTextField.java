package com.albevan.gui.widgets;

import com.albevan.gui.swing.keyboard.textfield.TextFieldValidatedListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.InputVerifier;
import javax.swing.JTextField;

/**
 * A text field whose entries (Enter, or a value from an on-screen keyboard) are checked by its input
 * verifier: the listeners are told of an accepted entry only. The verifier also keeps the focus in the
 * field while its text is refused.
 */
public class ValidatedTextField extends JTextField {

    private final List<TextFieldValidatedListener> _inputVerifiedListeners = new CopyOnWriteArrayList<>();

    public ValidatedTextField(InputVerifier inputVerifier) {
        setInputVerifier(inputVerifier);
        addActionListener(new VerifyEntryActionListener());
    }

    public void addInputVerifiedListener(TextFieldValidatedListener listener) {
        _inputVerifiedListeners.add(listener);
    }

    private class VerifyEntryActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            if (getInputVerifier().verify(ValidatedTextField.this)) {
                for (TextFieldValidatedListener listener : _inputVerifiedListeners) {
                    listener.onInputVerified(getName(), getText());
                }
            }
        }
    }
}
