/*
 * Loads a Properties object from a resource that the given BaseResourceLoader resolves under its
 * base path; a missing resource fails with FileNotFoundException.
 */
package com.albevan.resource.properties;

import com.albevan.resource.BaseResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads a properties file from the resources of a resource loader.
 */
public class ResourcePropertiesLoader {

    private final BaseResourceLoader _resourceLoader;

    public ResourcePropertiesLoader(BaseResourceLoader resourceLoader) {
        _resourceLoader = resourceLoader;
    }

    public Properties load(String fileName) throws IOException {
        URL resourceUrl = _resourceLoader.getResource(fileName);
        // getResource returns null for an absent resource, and failing here names the file instead
        // of letting openStream throw a NullPointerException.
        if (resourceUrl == null) {
            throw new FileNotFoundException("Resource not found: " + fileName);
        }
        Properties properties = new Properties();
        try (InputStream inputStream = resourceUrl.openStream()) {
            properties.load(inputStream);
        }
        return properties;
    }
}
