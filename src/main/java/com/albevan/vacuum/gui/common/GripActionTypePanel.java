package com.albevan.vacuum.gui.common;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.ui.VacuumPresenter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The grip's advanced (manual) mode checkbox, the twin of the release's ReleaseActionTypePanel.
 */
public class GripActionTypePanel extends JPanel {
    private static final String ADVANCED_MODE_LABEL = VacuumI18nManager.translate("Vacuum.Toolbar.ManualMode");

    private final JCheckBox _advancedModeCheckbox = new JCheckBox(ADVANCED_MODE_LABEL);

    public GripActionTypePanel() {
        _advancedModeCheckbox.setName("gripAdvancedModeCheckbox");
        setLayout(new MigLayout());
        add(_advancedModeCheckbox);
    }

    /**
     * Only the children change state.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        for (Component component : getComponents()) {
            component.setEnabled(isEnabled);
        }
    }

    /**
     * Each call adds another listener; attach once.
     */
    public void attachToPresenter(final VacuumPresenter presenter) {
        _advancedModeCheckbox.addActionListener(actionEvent -> presenter.onGripModeChanged(getSelectedGripMode()));
    }

    /**
     * Checked means MANUAL; setSelected does not reach the presenter.
     */
    public void setGripMode(VacuumGripperMode gripMode) {
        _advancedModeCheckbox.setSelected(gripMode == VacuumGripperMode.MANUAL);
    }

    private VacuumGripperMode getSelectedGripMode() {
        return _advancedModeCheckbox.isSelected() ? VacuumGripperMode.MANUAL : VacuumGripperMode.AUTO;
    }
}
