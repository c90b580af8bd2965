/*
 * Turns a popup content into a modal AlbevanPopup by copying its message, title, image, style and
 * option group into a message panel builder.
 */
package com.albevan.gui.swing.popup;

import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.gui.swing.popup.component.message.MessageContentPanel;

/**
 * Makes message popups from popup contents.
 */
public class SwingPopupFactory {

    public AlbevanPopup create(PopupContent popupContent) {
        return new AlbevanPopup(MessageContentPanel.builder(popupContent.getMessage())
                .setTitle(popupContent.getTitle())
                .setImage(popupContent.getImage())
                .setPopupStyle(popupContent.getPopupStyle())
                .setPopupOptionGroup(popupContent.getPopupOptionGroup())
                .build());
    }

    /**
     * Shows the popup of this content and waits for the answer.
     */
    public PopupOption show(PopupContent popupContent) {
        // Each call builds a new popup; showPopup blocks until an option is chosen or the popup is
        // closed.
        return create(popupContent).showPopup();
    }
}
