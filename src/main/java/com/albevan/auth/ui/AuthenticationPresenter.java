/*
 * Passes the view's unlock and lock requests to the authentication service and reports each
 * outcome back to the view. setView must be called before unlock, lock or setUserControlsEnabled,
 * because each of them calls the view. An IOException from the service's unlock reaches the caller
 * unchanged, and the view is then not told anything.
 */
package com.albevan.auth.ui;

import com.google.inject.Inject;
import com.albevan.auth.service.AuthenticationService;

import java.io.IOException;

/**
 * Unlocks the protected settings with the password and locks them again; the service tells its
 * listeners either way.
 */
public class AuthenticationPresenter {

    private final AuthenticationService _authenticationService;
    private AuthenticationView _view;

    @Inject
    public AuthenticationPresenter(AuthenticationService authenticationService) {
        _authenticationService = authenticationService;
    }

    public void setView(AuthenticationView view) {
        _view = view;
    }

    public void unlock(String password) throws IOException {
        if (_authenticationService.unlock(password)) {
            _view.onUnlockSuccess();
        } else {
            _view.onUnlockFail();
        }
    }

    public void lock() {
        _authenticationService.lock();
        _view.onLock();
    }

    public void setUserControlsEnabled(boolean enabled) {
        _view.setUserControlEnabled(enabled);
    }
}
