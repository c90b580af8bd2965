/*
 * Sits between the password change view and the authentication service. It checks the current
 * password, and it maps the service's change result onto one view callback per outcome. setView
 * must be called before changePassword, which calls the view. isCurrentPasswordValid catches read
 * failures and logs them, while changePassword lets an IOException reach its caller.
 */
package com.albevan.auth.ui;

import com.google.inject.Inject;
import com.albevan.auth.service.AuthenticationService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Changes the password through the service and tells the view how it went.
 */
public class ChangePasswordPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChangePasswordPresenter.class);

    private final AuthenticationService _authenticationService;
    private ChangePasswordView _view;

    @Inject
    public ChangePasswordPresenter(AuthenticationService authenticationService) {
        _authenticationService = authenticationService;
    }

    public void setView(ChangePasswordView view) {
        _view = view;
    }

    /**
     * False also when the stored password cannot be read.
     */
    public boolean isCurrentPasswordValid(String password) {
        try {
            return _authenticationService.isPasswordValid(password);
        } catch (IOException exception) {
            LOGGER.error("Unable to read the password.", exception);
            // A read failure is reported the same way as a wrong password, so callers cannot tell
            // the two apart.
            return false;
        }
    }

    public void changePassword(String currentPassword, String newPassword, String confirmNewPassword) throws IOException {
        // Each listed result calls exactly one view method. Because there is no default branch,
        // any other result calls none, and the view is left unchanged.
        switch (_authenticationService.changePassword(currentPassword, newPassword, confirmNewPassword)) {
            case PASSWORD_CHANGE_SUCCESS:
                _view.onPasswordChangedSuccess();
                break;
            case PASSWORD_CHANGE_FAIL_CURRENT_PASSWORD_MISMATCH:
                _view.onPasswordChangeFailOnCurrentPasswordMismatch();
                break;
            case PASSWORD_CHANGE_FAIL_NEW_PASSWORD_MISMATCH:
                _view.onPasswordChangeFailOnNewPasswordMismatch();
                break;
            case PASSWORD_CHANGE_FAIL_IDENTICAL_PASSWORD:
                _view.onPasswordChangeFailOnIdenticalPasswords();
                break;
        }
    }
}
