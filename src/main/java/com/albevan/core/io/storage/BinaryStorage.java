package com.albevan.core.io.storage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * One file read and written as a whole.
 */
public class BinaryStorage {

    private final File _file;

    public BinaryStorage(File file) {
        _file = file;
    }

    public BinaryStorage(String path) {
        this(new File(path));
    }

    /**
     * The whole content is read at once, so the stream stays valid after the file changes.
     */
    public InputStream load() throws IOException {
        return new ByteArrayInputStream(FileUtils.readFileToByteArray(_file));
    }

    /**
     * Replaces the file content, creating its missing parent folders.
     */
    public void store(InputStream inputStream) throws IOException {
        FileUtils.copyInputStreamToFile(inputStream, _file);
    }
}
