/*
 * Keeps a Properties set encrypted in a binary storage. Loading reads the whole stored byte
 * stream, decrypts it and parses the plain bytes as Properties text; storing runs the same steps
 * in reverse, serializing, encrypting and then handing the result to the storage. The key is
 * fetched from PropertiesEncryptionKey on every load and store.
 */
package com.albevan.auth.service;

import com.google.common.io.ByteSource;
import com.google.common.io.ByteStreams;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.auth.model.PropertiesEncryptionKey;
import com.albevan.core.io.storage.BinaryStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class EncryptedPropertiesStorage {
  private static final String NO_COMMENTS = "";

  private final BinaryStorage _binaryStorage;
  private final BytesEncrypterDecrypter _bytesEncrypterDecrypter;
  private final PropertiesEncryptionKey _propertiesEncryptionKey;

  @Inject
  public EncryptedPropertiesStorage(@Named("ALLOWED_COMMAND_RANGES_BINARY_STORAGE") BinaryStorage binaryStorage, BytesEncrypterDecrypter bytesEncrypterDecrypter, PropertiesEncryptionKey propertiesEncryptionKey) {
    _binaryStorage = binaryStorage;
    _bytesEncrypterDecrypter = bytesEncrypterDecrypter;
    _propertiesEncryptionKey = propertiesEncryptionKey;
  }

  public Properties loadProperties() throws Exception {
    byte[] encryptedBytes = loadEncryptedBytes();

    byte[] decryptedBytes = decryptBytes(encryptedBytes);

    return extractProperties(decryptedBytes);
  }

  public void storeProperties(Properties properties) throws Exception {
    byte[] bytesToEncrypt = loadBytesToEncrypt(properties);

    byte[] encryptedBytes = encryptBytes(bytesToEncrypt);

    storeBytes(encryptedBytes);
  }

  private byte[] loadEncryptedBytes() throws IOException {
    // try-with-resources closes the storage stream once all its bytes have been copied, even if
    // the copy throws.
    try (InputStream inputStream = _binaryStorage.load()) {
      return ByteStreams.toByteArray(inputStream);
    }
  }

  private byte[] loadBytesToEncrypt(Properties properties) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // Properties.store writes the key/value text in the format that Properties.load in
    // extractProperties reads back, so a stored set round-trips through encryption.
    properties.store(byteArrayOutputStream, NO_COMMENTS);
    return byteArrayOutputStream.toByteArray();
  }

  private Properties extractProperties(byte[] bytes) throws IOException {
    Properties properties = new Properties();

    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
    properties.load(byteArrayInputStream);

    return properties;
  }

  private void storeBytes(byte[] encryptedBytes) throws IOException {
    InputStream inputStream = ByteSource.wrap(encryptedBytes).openStream();
    _binaryStorage.store(inputStream);
  }

  private byte[] decryptBytes(byte[] encryptedBytes) throws Exception {
    return _bytesEncrypterDecrypter.decryptBytes(_propertiesEncryptionKey.get(), encryptedBytes);
  }

  private byte[] encryptBytes(byte[] bytesToEncrypt) throws Exception {
    return _bytesEncrypterDecrypter.encryptBytes(_propertiesEncryptionKey.get(), bytesToEncrypt);
  }
}
