/*
 * Returns a new icon holding the given icon's image smoothly scaled to the given width and height.
 */
package com.albevan.gui.swing.image;

import java.awt.Image;

import javax.swing.ImageIcon;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static ImageIcon resizeImage(ImageIcon imageIcon, int width, int height) {
        return new ImageIcon(imageIcon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }
}
