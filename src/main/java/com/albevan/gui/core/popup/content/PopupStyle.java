package com.albevan.gui.core.popup.content;

/**
 * The kind of message that a popup carries.
 */
public enum PopupStyle {
    INFO,
    WARNING,
    ERROR
}
