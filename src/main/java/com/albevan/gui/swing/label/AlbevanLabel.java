/*
 * A plain JLabel that takes its text and horizontal alignment at construction.
 */
package com.albevan.gui.swing.label;

import javax.swing.JLabel;

/**
 * The toolkit's text label.
 */
public class AlbevanLabel extends JLabel {

    public AlbevanLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }
}
