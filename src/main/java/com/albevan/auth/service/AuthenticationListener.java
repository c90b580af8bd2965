/*
 * Receives the unlock and lock events of the protected settings.
 */
package com.albevan.auth.service;

public interface AuthenticationListener {

    void onUnlock();

    void onLock();
}
