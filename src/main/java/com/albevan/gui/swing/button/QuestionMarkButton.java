package com.albevan.gui.swing.button;

import javax.swing.JButton;

/**
 * The "?" button that opens a help popup.
 */
public class QuestionMarkButton extends JButton {

    public QuestionMarkButton() {
        super("?");
    }
}
