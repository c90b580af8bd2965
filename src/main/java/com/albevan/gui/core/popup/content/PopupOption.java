package com.albevan.gui.core.popup.content;

/**
 * The answer of a popup: the option that the user chose, or CLOSED_OPTION when the popup was
 * closed without one.
 */
public enum PopupOption {
    YES_OPTION,
    NO_OPTION,
    OK_OPTION,
    CLOSED_OPTION
}
