package com.albevan.gui.core;

/**
 * Validation state of a selected item: MISSING when the item that the model names is not
 * available.
 */
public enum ItemState {
    VALID,
    MISSING
}
