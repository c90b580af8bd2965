package com.albevan.gui.swing.style;

import java.awt.Color;

/**
 * The toolkit's colours.
 */
public final class AlbevanStyle {

    /** Error texts. */
    public static final Color ALBEVAN_RED = new Color(204, 0, 0);

    private AlbevanStyle() {
    }
}
