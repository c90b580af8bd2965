// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.userinteraction.keyboard;

import javax.swing.JTextField;

public interface KeyboardTextInput {
    /** Opens the keyboard for the field, starting from its text; the accepted text goes to the callback. */
    void show(JTextField textField, KeyboardInputCallback<String> callback);
}
