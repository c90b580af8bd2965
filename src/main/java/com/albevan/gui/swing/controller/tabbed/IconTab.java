package com.albevan.gui.swing.controller.tabbed;

import javax.swing.ImageIcon;

/**
 * A tab with an icon.
 */
public interface IconTab {
    /**
     * @return the tab's icon, or null for none
     */
    ImageIcon getIcon();
}
