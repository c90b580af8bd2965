/*
 * Turns a change in the tabbed view's selection into a call to onTabSelected with the newly
 * selected component. The controller then matches that component to one of its view controllers.
 */
package com.albevan.gui.swing.controller.tabbed;

import com.albevan.gui.swing.view.tabbed.TabbedView;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands the tab that the user selected to its tabbed view controller.
 */
class SelectedTabChangeListener implements ChangeListener {

    private final TabbedViewController<?> _tabbedViewController;

    SelectedTabChangeListener(TabbedViewController<?> tabbedViewController) {
        _tabbedViewController = tabbedViewController;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The cast relies on the event source being a TabbedView. TabbedViewController registers
        // this listener on its own TabbedView.
        _tabbedViewController.onTabSelected(((TabbedView) event.getSource()).getSelectedComponent());
    }
}
