package com.albevan.auth.model;

/**
 * The key with which protected properties files are encrypted, so that they are not edited by
 * hand.
 */
public class PropertiesEncryptionKey {

    private static final String KEY = "albevan-gripper-properties";

    public String get() {
        return KEY;
    }
}
