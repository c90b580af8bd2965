/*
 * Checkbox panel that maps the release mode to a single flag: checked means MANUAL, unchecked
 * means AUTO. User clicks reach the presenter through attachToPresenter, while setReleaseMode
 * updates the box from the model.
 */
package com.albevan.vacuum.gui.program;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ReleaseActionTypePanel extends JPanel {
    /**
     * Translated once, when the class loads.
     */
    private static final String ADVANCED_MODE_LABEL = VacuumI18nManager.translate("Vacuum.Toolbar.ManualMode");

    private final JCheckBox _advancedModeCheckbox;

    ReleaseActionTypePanel() {
        _advancedModeCheckbox = new JCheckBox(ADVANCED_MODE_LABEL);

        setupComponents();
        layoutComponents();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        for (Component component : getComponents()) {
            component.setEnabled(isEnabled);
        }
    }

    /**
     * Each call adds another listener, so attaching twice notifies the presenter twice per click.
     */
    public void attachToPresenter(final VacuumProgramPresenter presenter) {
        _advancedModeCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                presenter.onReleaseModeChanged(getSelectedReleaseMode());
            }
        });
    }

    public void setReleaseMode(VacuumGripperMode releaseAction) {
        // Any mode other than MANUAL clears the box, and a null mode throws NullPointerException;
        // setSelected fires no action event, so the presenter is not called back.
        _advancedModeCheckbox.setSelected(releaseAction.equals(VacuumGripperMode.MANUAL));
    }

    private VacuumGripperMode getSelectedReleaseMode() {
        return _advancedModeCheckbox.isSelected() ? VacuumGripperMode.MANUAL : VacuumGripperMode.AUTO;
    }

    private void setupComponents() {
        setLayout(new MigLayout());
        add(_advancedModeCheckbox);
    }

    private void layoutComponents() {
        add(_advancedModeCheckbox);
    }
}
