/*
 * Collects a message panel's optional settings through chained setters, each returning the
 * builder, and passes them to the panel on build. It is reached through
 * MessageContentPanel.builder, which supplies the required message.
 */
package com.albevan.gui.swing.popup.component.message;

import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.core.popup.content.PopupStyle;

import java.net.URL;

/**
 * Builds a MessageContentPanel; unset, the title is empty, there is no image and the popup offers OK.
 */
public class MessagePopupContentPanelBuilder {

    private final String _message;
    private String _title = "";
    private URL _image;
    /**
     * INFO shows the information icon; setting null instead leaves the message without an icon.
     */
    private PopupStyle _popupStyle = PopupStyle.INFO;
    private PopupOptionGroup _popupOptionGroup = PopupOptionGroup.OK;

    MessagePopupContentPanelBuilder(String message) {
        _message = message;
    }

    public MessagePopupContentPanelBuilder setTitle(String title) {
        _title = title;
        return this;
    }

    public MessagePopupContentPanelBuilder setImage(URL image) {
        _image = image;
        return this;
    }

    public MessagePopupContentPanelBuilder setPopupStyle(PopupStyle popupStyle) {
        _popupStyle = popupStyle;
        return this;
    }

    public MessagePopupContentPanelBuilder setPopupOptionGroup(PopupOptionGroup popupOptionGroup) {
        _popupOptionGroup = popupOptionGroup;
        return this;
    }

    /**
     * Each call makes a new panel from the current settings, so one builder can build several
     * panels.
     */
    public MessageContentPanel build() {
        return new MessageContentPanel(_title, _message, _image, _popupStyle, _popupOptionGroup);
    }
}
