package com.albevan.commons.resource;

import com.albevan.resource.BaseResourceLoader;

import java.net.URL;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads images through a resource loader, so that paths resolve against that loader's base path.
 */
public class ImageResourceLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageResourceLoader.class);

    private final BaseResourceLoader _resourceLoader;

    public ImageResourceLoader(BaseResourceLoader resourceLoader) {
        _resourceLoader = resourceLoader;
    }

    /**
     * @return the image, or null (logged) when the resource does not exist
     */
    protected ImageIcon getResourceImageIcon(String path) {
        URL resourceUrl = _resourceLoader.getResource(path);
        if (resourceUrl == null) {
            LOGGER.error("Couldn't load image resource \"{}\"", path);
            return null;
        }
        return new ImageIcon(resourceUrl);
    }
}
