package com.albevan.auth.service;

import org.jasypt.encryption.pbe.StandardPBEByteEncryptor;

/**
 * Password-based symmetric encryption of byte arrays (jasypt, salted). Decrypting with another key
 * or altered bytes throws EncryptionOperationNotPossibleException.
 */
public class BytesEncrypterDecrypter {

    public byte[] encryptBytes(String key, byte[] bytes) {
        return createEncryptor(key).encrypt(bytes);
    }

    public byte[] decryptBytes(String key, byte[] encryptedBytes) {
        return createEncryptor(key).decrypt(encryptedBytes);
    }

    private StandardPBEByteEncryptor createEncryptor(String key) {
        StandardPBEByteEncryptor encryptor = new StandardPBEByteEncryptor();
        encryptor.setPassword(key);
        return encryptor;
    }
}
