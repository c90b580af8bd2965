/*
 * Builds the release command's options panel: a bold heading above a single wait-for-release
 * checkbox in a MigLayout column. Once attachToPresenter registers a
 * WaitObjectReleaseActionListener, user clicks reach the program presenter.
 * setReleaseOptionWaitObjectRelease updates the checkbox from the model without firing that
 * listener.
 */
package com.albevan.vacuum.gui.program.command.release;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class VacuumReleaseOptionsPanel
        extends JPanel {

    private static final String OPTIONS_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Options");
    private static final String WAIT_OBJECT_RELEASE_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.WaitObjectRelease");

    private final JLabel _optionsLabel = new JLabel(OPTIONS_TEXT);
    private final JCheckBox _waitObjectRelease = new JCheckBox("<html>" + WAIT_OBJECT_RELEASE_TEXT + "</html>");

    public VacuumReleaseOptionsPanel() {
        setupComponents();
        layoutContent();
        nameComponents();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Enables or disables each direct child, which here are the label and the checkbox.
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Each call adds another listener, so attaching more than once would report every click more
     * than once.
     */
    public void attachToPresenter(VacuumProgramPresenter vacuumProgramPresenter) {
        _waitObjectRelease.addActionListener(new WaitObjectReleaseActionListener(vacuumProgramPresenter));
    }

    public void setReleaseOptionWaitObjectRelease(boolean releaseOptionWaitObjectRelease) {
        _waitObjectRelease.setSelected(releaseOptionWaitObjectRelease);
    }

    private void setupComponents() {
        setLayout(new MigLayout());
        setLabelTextBold(_optionsLabel);
    }

    private void layoutContent() {
        add(_optionsLabel, "wrap");
        // There is no wrap after the last component, so any component added later would sit on the
        // same row as the checkbox.
        add(_waitObjectRelease, "align left top");
    }

    private void nameComponents() {
        _waitObjectRelease.setName("waitObjectReleasedCheckbox");
    }

    /**
     * Keeps the existing style bits and adds BOLD; for example, PLAIN (0) OR BOLD (1) gives 1, and
     * ITALIC (2) OR BOLD gives 3.
     */
    private void setLabelTextBold(JLabel label) {
        Font labelFont = label.getFont();
        label.setFont(labelFont.deriveFont(labelFont.getStyle() | Font.BOLD));
    }
}
