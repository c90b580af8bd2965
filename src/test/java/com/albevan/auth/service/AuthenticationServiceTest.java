/*
 * Checks that AuthenticationService accepts only the password that matches the stored digest, that
 * a successful change is written to the properties file, and that a new service over the same file
 * unlocks with the new password and not the old one.
 */
package com.albevan.auth.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.auth.infra.UrAuthenticationModel;
import com.albevan.file.storage.PropertiesStorage;

import java.io.File;
import java.nio.file.Path;

import org.jasypt.util.password.StrongPasswordEncryptor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuthenticationServiceTest {

    @TempDir
    Path _folder;

    /**
     * Built as GripperIocModule builds the model: the default password's digest over the file.
     */
    private AuthenticationService createService(File file) {
        StrongPasswordEncryptor encryptor = new StrongPasswordEncryptor();
        // The digest of "1234" is the default the model works from while the new file holds no
        // password.
        return new AuthenticationService(
                new UrAuthenticationModel(new PropertiesStorage(file.getPath()), encryptor.encryptPassword("1234")), encryptor);
    }

    @Test
    void passwordIsCheckedAgainstTheStoredDigest() throws Exception {
        File file = _folder.resolve("authentication.properties").toFile();
        AuthenticationService service = createService(file);

        assertTrue(service.isPasswordValid("1234"));
        assertFalse(service.isPasswordValid("4321"));
        assertEquals(ChangePasswordResult.PASSWORD_CHANGE_SUCCESS, service.changePassword("1234", "abcd", "abcd"));

        // A second service over the same file, so only what changePassword stored can make "abcd"
        // valid.
        AuthenticationService restarted = createService(file);
        assertTrue(restarted.unlock("abcd"));
        assertFalse(restarted.unlock("1234"));
    }
}
