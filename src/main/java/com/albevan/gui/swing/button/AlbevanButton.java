package com.albevan.gui.swing.button;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button whose emphasis follows its action level: bold text for the main action.
 */
public class AlbevanButton extends JButton {

    public AlbevanButton(String text, ImageIcon icon) {
        super(text, icon);
    }

    public void setActionLevel(ActionLevel actionLevel) {
        setFont(getFont().deriveFont(actionLevel == ActionLevel.LEVEL_1 ? Font.BOLD : Font.PLAIN));
    }
}
