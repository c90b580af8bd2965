package com.albevan.commons.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translates keys through one resource bundle, loaded with the subclass' class loader so that the
 * bundle's own resources are found. A key missing from the bundle is returned as it is.
 */
public abstract class I18nManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(I18nManager.class);

    private final ResourceBundle _resourceBundle;

    protected I18nManager(String bundleBaseName) {
        _resourceBundle = ResourceBundle.getBundle(bundleBaseName, Locale.getDefault(), getClass().getClassLoader());
    }

    public String getTranslation(String key) {
        if (!_resourceBundle.containsKey(key)) {
            LOGGER.warn("No translation for key \"{}\"", key);
            return key;
        }
        return _resourceBundle.getString(key);
    }
}
