/*
 * Provides the checkbox through which a user shows or hides the vacuum toolbar, with clicks
 * forwarded to a presenter attached through setPresenter.
 */
package com.albevan.vacuum.gui.toolbar.visibility;

import com.google.inject.Singleton;
import com.albevan.toolbar.ToolbarVisibilityPresenter;
import com.albevan.toolbar.ToolbarVisibilityView;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

@Singleton
public class VacuumToolbarVisibilitySetterView extends JPanel implements ToolbarVisibilityView {
    private static final String CHECK_BOX_TITLE = VacuumI18nManager.translate("Vacuum.Toolbar.Visibility.Checkbox.Title");

    private final JCheckBox _showVacuumToolBarCheckbox = new JCheckBox(CHECK_BOX_TITLE);

    public VacuumToolbarVisibilitySetterView() {
        add(_showVacuumToolBarCheckbox);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Acts on the checkbox only and does not call the JPanel version, so the panel's own
        // enabled state stays unchanged.
        _showVacuumToolBarCheckbox.setEnabled(enabled);
    }

    @Override
    public void setPresenter(ToolbarVisibilityPresenter toolbarVisibilityPresenter) {
        // Listeners accumulate: every call adds one more, and each registered presenter receives
        // every click.
        _showVacuumToolBarCheckbox.addActionListener(new OnVisibilityCheckBoxStateChangeListener(toolbarVisibilityPresenter));
    }

    @Override
    public void markToolbarAsVisible() {
        // setSelected changes the tick without firing action events, so marking the state does not
        // loop back into the presenter.
        _showVacuumToolBarCheckbox.setSelected(true);
    }

    @Override
    public void markToolbarAsHidden() {
        _showVacuumToolBarCheckbox.setSelected(false);
    }
}
