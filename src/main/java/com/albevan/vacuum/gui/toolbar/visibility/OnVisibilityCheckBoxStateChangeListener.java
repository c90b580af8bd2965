/*
 * Turns each click on the toolbar-visibility checkbox into exactly one of two presenter calls,
 * chosen by the box's state once the click has been handled.
 */
package com.albevan.vacuum.gui.toolbar.visibility;

import com.albevan.toolbar.ToolbarVisibilityPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Tells the presenter whether the user ticked or unticked the "show the toolbar" checkbox.
 */
class OnVisibilityCheckBoxStateChangeListener implements ActionListener {
    private final ToolbarVisibilityPresenter _presenter;

    OnVisibilityCheckBoxStateChangeListener(ToolbarVisibilityPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The cast holds only for sources that are AbstractButtons, such as a JCheckBox. For such
        // a button, Swing has already toggled the state when the action fires, so a click that
        // ticks the box reads true here.
        if (((AbstractButton) actionEvent.getSource()).isSelected()) {
            _presenter.onShowToolbarSelected();
        } else {
            _presenter.onHideToolbarSelected();
        }
    }
}
