/*
 * Keeps an encrypted password string under the key PASSWORD in a properties store and reads the
 * whole set from storage on every get and every set. When loading throws IOException, a set
 * holding only the injected default is stored and used instead. If that store also fails, the
 * IOException goes to the caller.
 */
package com.albevan.auth.infra;

import com.google.inject.Inject;
import com.albevan.auth.model.AuthenticationModel;
import com.albevan.file.storage.PropertiesStorage;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrAuthenticationModel implements AuthenticationModel {

    private static final Logger LOGGER = LoggerFactory.getLogger(UrAuthenticationModel.class);

    private static final String ENCRYPTED_PASSWORD_KEY = "PASSWORD";

    private final PropertiesStorage _propertiesStorage;
    private final String _encryptedDefaultPassword;

    @Inject
    public UrAuthenticationModel(PropertiesStorage propertiesStorage, String encryptedDefaultPassword) {
        _propertiesStorage = propertiesStorage;
        _encryptedDefaultPassword = encryptedDefaultPassword;
    }

    @Override
    public String getEncryptedPassword() throws IOException {
        // Returns null when the loaded set has no PASSWORD entry; the default is used only when
        // loading itself throws.
        Properties properties = loadPropertiesFromFile();
        return properties.getProperty(UrAuthenticationModel.ENCRYPTED_PASSWORD_KEY);
    }

    @Override
    public void setEncryptedPassword(String encryptedPassword) throws IOException {
        // Any other keys loaded from storage are written back unchanged; only PASSWORD is
        // replaced.
        Properties properties = loadPropertiesFromFile();
        properties.setProperty(UrAuthenticationModel.ENCRYPTED_PASSWORD_KEY, encryptedPassword);
        storePropertiesInFile(properties);
    }

    /**
     * Writes the default-only set, so the next load can find the default in storage rather than
     * failing the same way.
     */
    private Properties loadPropertiesFromMemoryAndStoreInFile() throws IOException {
        Properties properties = loadPropertiesFromMemory();
        storePropertiesInFile(properties);
        return properties;
    }

    private Properties loadPropertiesFromFile() throws IOException {
        Properties properties;
        try {
            properties = _propertiesStorage.load();
        } catch (IOException ioException) {
            LOGGER.error("Unable to load properties file.", ioException);
            // Fall back to the default password and persist it
            properties = loadPropertiesFromMemoryAndStoreInFile();
        }
        return properties;
    }

    private void storePropertiesInFile(Properties properties) throws IOException {
        _propertiesStorage.store(properties);
    }

    private Properties loadPropertiesFromMemory() {
        Properties properties = new Properties();
        properties.setProperty(UrAuthenticationModel.ENCRYPTED_PASSWORD_KEY, _encryptedDefaultPassword);
        return properties;
    }
}
