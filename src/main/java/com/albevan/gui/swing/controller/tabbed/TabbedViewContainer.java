package com.albevan.gui.swing.controller.tabbed;

import com.albevan.gui.swing.view.tabbed.TabbedView;

/**
 * A view that holds a tabbed view.
 */
public interface TabbedViewContainer {
    TabbedView getTabbedView();
}
