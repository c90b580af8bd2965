/*
 * Turns each toolbar visibility flag into a content swap on the injected selector: showing the
 * toolbar restores its working view, and hiding it shows the panel with the inaccessible-toolbar
 * message.
 */
package com.albevan.vacuum.gui.toolbar.visibility;

import com.albevan.toolbar.ToolbarVisibilityChangeListener;

public class ChangeToolbarContentOnVisibilityChange implements ToolbarVisibilityChangeListener {
    private final VacuumToolbarContentSelector _contentSelector;

    public ChangeToolbarContentOnVisibilityChange(VacuumToolbarContentSelector contentSelector) {
        _contentSelector = contentSelector;
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            _contentSelector.enableToolbar();
        }
        else {
            _contentSelector.disableToolbar();
        }
    }
}
