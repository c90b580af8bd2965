/*
 * Loads Swing ImageIcons from classpath resources under a fixed path prefix and memoises each one
 * by its full path, so repeated requests return the same icon instance. A missing resource is
 * logged and raised as an Exception and is not cached, so a later call tries it again.
 */
package com.albevan.vacuum.gui.resource;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.URL;
import java.util.Map;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class BaseImageResourceLoaderCached {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseImageResourceLoaderCached.class);
    private final Map<String, ImageIcon> _cachedResourceImageIcon;

    private final String _imagePath;

    @Inject
    public BaseImageResourceLoaderCached(String imagePath) {
        this._imagePath = imagePath;

        this._cachedResourceImageIcon = Maps.newHashMap();
    }

    /**
     * Cache keys use the prefixed path: with prefix "/images/" and resource "grip.png", both the
     * lookup and the stored key are "/images/grip.png".
     */
    public ImageIcon getCachedResourceImageIcon(String resource) throws Exception {
        ImageIcon imageIcon;

        if (_cachedResourceImageIcon.containsKey(getImagePath(resource))) {
            imageIcon = _cachedResourceImageIcon.get(getImagePath(resource));
        } else {
            imageIcon = getResourceImageIcon(getImagePath(resource));
            _cachedResourceImageIcon.put(getImagePath(resource), imageIcon);
        }

        return imageIcon;
    }

    private ImageIcon getResourceImageIcon(String resource) throws Exception {
        URL resourceUrl = getResourceUrl(resource);

        if (resourceUrl != null) {
            return new ImageIcon(resourceUrl);
        } else {
            LOGGER.error("Couldn't load resource \"" + resource + "\"");
            throw new Exception("Couldn't load resource \"" + resource + "\"");
        }
    }

    private URL getResourceUrl(String resource) throws NullPointerException {
        // Class.getResource resolves names without a leading slash relative to this class's
        // package, and returns null when nothing is found.
        return this.getClass().getResource(resource);
    }

    private String getImagePath(String resource) {
        return _imagePath + resource;
    }
}
