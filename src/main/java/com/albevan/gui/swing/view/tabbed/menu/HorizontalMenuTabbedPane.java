/*
 * Keeps one toggle button per tab in the menu row and each tab's content as a CardLayout card,
 * linked by a map from content to button. A button's listener calls setSelectedComponent. That
 * call selects the button, shows the card and tells the change listeners. The button group keeps
 * one button selected at a time.
 */
package com.albevan.gui.swing.view.tabbed.menu;

import com.albevan.gui.swing.view.tabbed.TabbedView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane whose tabs are a horizontal row of toggle buttons (the menu) above the content of the
 * selected tab. The first tab added is selected.
 */
public class HorizontalMenuTabbedPane extends JPanel implements TabbedView {

    private final JPanel _menu = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final CardLayout _contentLayout = new CardLayout();
    private final JPanel _content = new JPanel(_contentLayout);
    private final ButtonGroup _menuButtonGroup = new ButtonGroup();
    /**
     * Identity keys match contents by reference, so two equal components still get separate tabs.
     */
    private final Map<Component, JToggleButton> _menuButtons = new IdentityHashMap<>();
    private Component _selectedComponent;

    public HorizontalMenuTabbedPane() {
        setLayout(new BorderLayout());
        add(_menu, BorderLayout.NORTH);
        add(_content, BorderLayout.CENTER);
    }

    public JComponent getMenu() {
        return _menu;
    }

    @Override
    public void addTab(String title, Icon icon, Component content) {
        // Tabs are numbered in the order they are added: the first is card 0, the second card 1.
        JToggleButton menuButton = new JToggleButton(title, icon);
        // The action command doubles as the name of the tab's card.
        menuButton.setActionCommand(String.valueOf(_menuButtons.size()));
        menuButton.addActionListener(new SelectTabActionListener(this, content));
        _menuButtonGroup.add(menuButton);
        _menuButtons.put(content, menuButton);
        _menu.add(menuButton);
        _content.add(content, menuButton.getActionCommand());
        // Only the first tab added is selected automatically; later tabs are only appended.
        if (_selectedComponent == null) {
            setSelectedComponent(content);
        }
    }

    @Override
    public void setSelectedComponent(Component content) {
        // Selecting the current tab again returns early, so listeners hear only of real changes.
        if (content == _selectedComponent) {
            return;
        }
        _selectedComponent = content;
        // The content must have been added through addTab, since the button is looked up by
        // reference.
        JToggleButton menuButton = _menuButtons.get(content);
        menuButton.setSelected(true);
        _contentLayout.show(_content, menuButton.getActionCommand());
        ChangeEvent event = new ChangeEvent(this);
        // Change listeners are kept in JComponent's listenerList, which addChangeListener fills.
        for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }

    @Override
    public Component getSelectedComponent() {
        return _selectedComponent;
    }

    @Override
    public void setTabEnabled(Component content, boolean enabled) {
        _menuButtons.get(content).setEnabled(enabled);
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }
}
