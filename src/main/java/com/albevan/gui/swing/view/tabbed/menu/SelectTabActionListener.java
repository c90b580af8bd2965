/*
 * Ties one menu button to its tab's content, so pressing the button makes the pane select that
 * content. Pressing the button of the tab already selected changes nothing.
 */
package com.albevan.gui.swing.view.tabbed.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects a tab when its menu button is pressed.
 */
class SelectTabActionListener implements ActionListener {

    private final HorizontalMenuTabbedPane _tabbedPane;
    private final Component _content;

    SelectTabActionListener(HorizontalMenuTabbedPane tabbedPane, Component content) {
        _tabbedPane = tabbedPane;
        _content = content;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        _tabbedPane.setSelectedComponent(_content);
    }
}
