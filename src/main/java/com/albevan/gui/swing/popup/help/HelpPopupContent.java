package com.albevan.gui.swing.popup.help;

import javax.swing.JPanel;

/**
 * The body of a help popup; the subclass lays itself out and names the popup's title.
 */
public abstract class HelpPopupContent extends JPanel {

    public abstract String getTitle();
}
