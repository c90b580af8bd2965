package com.albevan.gui.swing.view.tabbed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.event.ChangeListener;

/**
 * A view that shows one of its tabs at a time; each tab is known by its content component.
 */
public interface TabbedView {
    void addTab(String title, Icon icon, Component content);

    /** Shows the tab of this content; the change listeners are told when the selection changes. */
    void setSelectedComponent(Component content);

    Component getSelectedComponent();

    void setTabEnabled(Component content, boolean enabled);

    void addChangeListener(ChangeListener listener);
}
