package com.albevan.gripper.gui;

import java.awt.Dimension;

import javax.swing.JSeparator;

/**
 * The line under a tab's title, as wide as it is told.
 */
public class HorizontalLine extends JSeparator {

    public void setWidth(int width) {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
        revalidate();
    }
}
