/*
 * Builds the inside of a message popup: a label with the message, an icon picked by the style, and
 * the image if one is given. It hands these, with the title and options, to PopupContentPanel.
 * Instances come from the builder, because the constructor is package-private.
 */
package com.albevan.gui.swing.popup.component.message;

import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.core.popup.content.PopupStyle;
import com.albevan.gui.swing.popup.component.PopupContentPanel;

import java.awt.FlowLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A popup inside that shows a message, with the icon of its style and an optional image.
 */
public class MessageContentPanel extends PopupContentPanel {

    MessageContentPanel(String title, String message, URL image, PopupStyle popupStyle,
                        PopupOptionGroup popupOptionGroup) {
        super(title, createContent(message, image, popupStyle), popupOptionGroup);
    }

    public static MessagePopupContentPanelBuilder builder(String message) {
        return new MessagePopupContentPanelBuilder(message);
    }

    private static JPanel createContent(String message, URL image, PopupStyle popupStyle) {
        JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        // The html wrapping lets the label render HTML markup in the message.
        JLabel messageLabel = new JLabel("<html>" + message + "</html>");
        // A null style leaves the message label without an icon.
        if (popupStyle != null) {
            messageLabel.setIcon(UIManager.getIcon(getStyleIconKey(popupStyle)));
        }
        content.add(messageLabel);
        if (image != null) {
            content.add(new JLabel(new ImageIcon(image)));
        }
        return content;
    }

    private static String getStyleIconKey(PopupStyle popupStyle) {
        switch (popupStyle) {
            case WARNING:
                return "OptionPane.warningIcon";
            case ERROR:
                return "OptionPane.errorIcon";
            // Any style other than WARNING or ERROR, INFO for example, gets the information icon.
            default:
                return "OptionPane.informationIcon";
        }
    }
}
