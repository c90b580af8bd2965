package com.albevan.resource;

import java.net.URL;

/**
 * Resolves resource names under a base path through the subclass' class, so that in OSGi the
 * subclass' bundle class loader is used. A base path without a leading "/" is relative to the
 * subclass' package.
 */
public class BaseResourceLoader {

    private final String _basePath;

    public BaseResourceLoader(String basePath) {
        _basePath = basePath;
    }

    /**
     * @return the resource's URL, or null when it does not exist
     */
    public URL getResource(String name) {
        return getClass().getResource(_basePath + name);
    }
}
