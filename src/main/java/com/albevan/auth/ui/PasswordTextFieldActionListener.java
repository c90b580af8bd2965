package com.albevan.auth.ui;

/** Unlocks with the password typed in the view, as the unlock button does. */
public class PasswordTextFieldActionListener extends UnlockButtonActionListener {

    public PasswordTextFieldActionListener(UrAuthenticationView view) {
        super(view);
    }
}
