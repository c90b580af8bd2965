package com.albevan.auth.ui;

import com.albevan.gui.widgets.keyboard.text.TextKeyboard;

/**
 * The view where the password of the protected settings is changed.
 */
public interface ChangePasswordView {

    void setPresenter(ChangePasswordPresenter changePasswordPresenter);

    void onActivated();

    void onDeactivated();

    void onPasswordChangedSuccess();

    void onPasswordChangeFailOnCurrentPasswordMismatch();

    void onPasswordChangeFailOnNewPasswordMismatch();

    void onPasswordChangeFailOnIdenticalPasswords();

    void setKeyboard(TextKeyboard textKeyboard);
}
