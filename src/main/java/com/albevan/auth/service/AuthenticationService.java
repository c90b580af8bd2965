/*
 * Checks passwords against the encrypted password held in AuthenticationModel and tells registered
 * listeners when the user unlocks or locks. Both unlock and changePassword go through
 * isPasswordValid, which asks the jasypt StrongPasswordEncryptor to compare the plain text with
 * the stored digest and turns an EncryptionOperationNotPossibleException into a plain false. A
 * successful change stores a fresh digest back into the model, so later checks use the new
 * password.
 */
package com.albevan.auth.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.auth.model.AuthenticationModel;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.jasypt.util.password.StrongPasswordEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class AuthenticationService {
  private static final Logger LOGGER = LoggerFactory.getLogger(AuthenticationService.class.getName());

  private final AuthenticationModel _authenticationModel;
  private final StrongPasswordEncryptor _passwordEncryptor;
  private final List<AuthenticationListener> _authenticationListeners;

  @Inject
  public AuthenticationService(AuthenticationModel authenticationModel, StrongPasswordEncryptor passwordEncryptor) {
    _authenticationModel = authenticationModel;
    _passwordEncryptor = passwordEncryptor;
    // A copy-on-write list lets listeners be added or removed, even from inside a callback, while
    // a notification loop walks its own snapshot.
    _authenticationListeners = new CopyOnWriteArrayList<AuthenticationListener>();
  }

  /**
   * Check the password and unlock if it matches
   * 
   * @param password
   * @return true if unlock succeeded
   */
  public boolean unlock(String password) throws IOException {
    boolean passwordIsValid = isPasswordValid(password);

    // Listeners hear onUnlock synchronously, in registration order, before true is returned; a
    // wrong password notifies nobody.
    if (passwordIsValid) {
      notifyListenersOnUnlock();
      return true;
    }

    return false;
  }

  public void lock() {
    // Locking needs no password and always notifies every listener.
    notifyListenersOnLock();
  }

  public ChangePasswordResult changePassword(String currentPassword, String newPassword, String confirmNewPassword) throws IOException {
    // The checks run in this order, so with a valid current password a new "b" and confirmation
    // "c" gives NEW_PASSWORD_MISMATCH, and only a matching pair that differs from the current
    // password is saved.
    if (!isPasswordValid(currentPassword)) {
      return ChangePasswordResult.PASSWORD_CHANGE_FAIL_CURRENT_PASSWORD_MISMATCH;
    }
    if (!newPassword.equals(confirmNewPassword)) {
      return ChangePasswordResult.PASSWORD_CHANGE_FAIL_NEW_PASSWORD_MISMATCH;
    }
    if (currentPassword.equals(newPassword)) {
      return ChangePasswordResult.PASSWORD_CHANGE_FAIL_IDENTICAL_PASSWORD;
    }

    setNewPassword(newPassword);
    return ChangePasswordResult.PASSWORD_CHANGE_SUCCESS;
  }

  public void addListener(AuthenticationListener listener) {
    _authenticationListeners.add(listener);
  }

  public void removeListener(AuthenticationListener listener) {
    _authenticationListeners.remove(listener);
  }

  public boolean isPasswordValid(String password) throws IOException {
    String encryptedPassword = _authenticationModel.getEncryptedPassword();

    boolean passwordIsValid = false;

    try {
      passwordIsValid = _passwordEncryptor.checkPassword(password, encryptedPassword);
    } catch (EncryptionOperationNotPossibleException e) {
      LOGGER.info("Wrong password entered by user.", e);
    }

    return passwordIsValid;
  }

  private void setNewPassword(String newPassword) throws IOException {
    String encryptedPassword = _passwordEncryptor.encryptPassword(newPassword);
    _authenticationModel.setEncryptedPassword(encryptedPassword);
  }

  private void notifyListenersOnUnlock() {
    for (AuthenticationListener listener : _authenticationListeners) {
      listener.onUnlock();
    }
  }

  private void notifyListenersOnLock() {
    for (AuthenticationListener listener : _authenticationListeners) {
      listener.onLock();
    }
  }
}
