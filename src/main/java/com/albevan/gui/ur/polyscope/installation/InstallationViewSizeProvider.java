package com.albevan.gui.ur.polyscope.installation;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Sizes a view to fill the panel that PolyScope gives an installation node.
 */
public final class InstallationViewSizeProvider {

    private InstallationViewSizeProvider() {
    }

    /**
     * The panel's inner size; before the panel is laid out, its preferred size stands for its size.
     */
    public static Dimension getAdjustedPreferredSize(JPanel polyscopePanel) {
        Dimension size = polyscopePanel.getSize();
        if (size.width == 0 || size.height == 0) {
            size = polyscopePanel.getPreferredSize();
        }
        Insets insets = polyscopePanel.getInsets();
        return new Dimension(size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);
    }
}
