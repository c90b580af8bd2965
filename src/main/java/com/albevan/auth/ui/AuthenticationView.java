package com.albevan.auth.ui;

/**
 * The lock / unlock view of the protected settings.
 */
public interface AuthenticationView {

    void setPresenter(AuthenticationPresenter authenticationPresenter);

    void onActivated();

    void onDeactivated();

    void onUnlockSuccess();

    void onUnlockFail();

    void onLock();

    void setUserControlEnabled(boolean isEnabled);
}
