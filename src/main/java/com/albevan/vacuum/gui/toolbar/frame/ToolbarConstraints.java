/*
 * Fixed sizes and screen positions for the toolbar frame in its two states, shared by the header
 * panel, the toolbar panel and the displayer.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import java.awt.Dimension;
import java.awt.Point;

class ToolbarConstraints {

	private static final Dimension MAXIMIZED_DIMENSIONS = new Dimension(385, 45);
	private static final Dimension MINIMIZED_DIMENSIONS = new Dimension(133, 30);

	private static final Point MAXIMIZED_LOCATION = new Point(0, 0);
	/**
	 * The minimized x is 385 - 133 = 252, so the small frame's right edge lines up with the right
	 * edge of the maximized frame.
	 */
	private static final Point MINIMIZED_LOCATION = new Point(MAXIMIZED_DIMENSIONS.width - MINIMIZED_DIMENSIONS.width, 0);

	Dimension getMaximizedDimensions() {
		return MAXIMIZED_DIMENSIONS;
	}

	Dimension getMinimizedDimensions() {
		return MINIMIZED_DIMENSIONS;
	}

	Point getMaximizedLocation() {
		return MAXIMIZED_LOCATION;
	}

	Point getMinimizedLocation() {
		return MINIMIZED_LOCATION;
	}
}
