package com.albevan.gui.core.popup.content;

import java.net.URL;

/**
 * What a message popup shows, free of any widget toolkit.
 */
public interface PopupContent {
    String getMessage();

    String getTitle();

    /**
     * @return the image shown beside the message, or null for none
     */
    URL getImage();

    PopupStyle getPopupStyle();

    PopupOptionGroup getPopupOptionGroup();
}
