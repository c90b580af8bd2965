package com.albevan.gui.swing.button;

/**
 * Emphasis of a button's action: LEVEL_1 is the main action of a screen, LEVEL_2 a secondary one.
 */
public enum ActionLevel {
    LEVEL_1,
    LEVEL_2
}
