package com.albevan.auth.model;

import java.io.IOException;

/**
 * Keeps the digest of the password that unlocks the protected settings.
 */
public interface AuthenticationModel {

    String getEncryptedPassword() throws IOException;

    void setEncryptedPassword(String encryptedPassword) throws IOException;
}
