/*
 * Reads and writes one properties file as a whole. load returns a new Properties filled from the
 * file, and store rewrites the file. Try-with-resources closes the stream in both methods, even
 * when reading or writing fails. load throws an IOException when the file does not exist.
 */
package com.albevan.file.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * One properties file, read and written as a whole.
 */
public class PropertiesStorage {

    private final File _file;

    public PropertiesStorage(File file) {
        _file = file;
    }

    public PropertiesStorage(String path) {
        this(new File(path));
    }

    public Properties load() throws IOException {
        Properties properties = new Properties();
        try (InputStream inputStream = FileUtils.openInputStream(_file)) {
            properties.load(inputStream);
        }
        return properties;
    }

    /**
     * Replaces the file content, creating its missing parent folders.
     */
    public void store(Properties properties) throws IOException {
        try (OutputStream outputStream = FileUtils.openOutputStream(_file)) {
            // A null comment adds no comment text of its own, but Properties.store still writes
            // its timestamp comment line first.
            properties.store(outputStream, null);
        }
    }
}
