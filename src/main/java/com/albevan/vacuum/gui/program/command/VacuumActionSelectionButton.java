/*
 * Composite JButton that shows a radio button, an icon and a text label in one fixed-size row. Its
 * selected state lives in the inner radio button and is mirrored by a 2 px border when selected
 * and a 1 px border when not.
 */
package com.albevan.vacuum.gui.program.command;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class VacuumActionSelectionButton extends JButton {

    private static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.black, 2);
    private static final Border UNSELECTED_BORDER = BorderFactory.createLineBorder(Color.black, 1);

    private final JRadioButton _actionTypeRadioButton;
    private final JLabel _actionTypeIcon;
    private final JLabel _actionTypeLabel;

    VacuumActionSelectionButton(Icon icon, String text) {
        _actionTypeRadioButton = new JRadioButton();
        _actionTypeIcon = new JLabel(icon);
        _actionTypeLabel = new JLabel(text);

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        _actionTypeRadioButton.setEnabled(isEnabled);
    }

    @Override
    public boolean isSelected() {
        return _actionTypeRadioButton.isSelected();
    }

    @Override
    public void setSelected(boolean isSelected) {
        _actionTypeRadioButton.setSelected(isSelected);
        setBorder(isSelected ? SELECTED_BORDER : UNSELECTED_BORDER);
    }

    /**
     * The same listener goes on the button and on the radio button, so a click on either one
     * reaches it; removeListener undoes both registrations.
     */
    public void addListener(VacuumCommandActionChangeMouseListener listener) {
        addActionListener(listener);
        _actionTypeRadioButton.addActionListener(listener);
    }

    public void removeListener(VacuumCommandActionChangeMouseListener listener) {
        removeActionListener(listener);
        _actionTypeRadioButton.removeActionListener(listener);
    }

    private void setupComponents() {
        // Columns are fixed at 40, 60 and 100 px, 200 px in total, which leaves 20 px of the fixed
        // 220 px width.
        setLayout(new MigLayout("align left top", "[40!][60!][100!]"));
        setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // Being non-opaque with no content fill, the button paints only its border and its
        // children.
        setOpaque(false);

        setContentAreaFilled(false);

        setMinimumSize(new Dimension(220, 60));
        setMaximumSize(new Dimension(220, 60));
    }

    private void layoutContent() {
        add(_actionTypeRadioButton, "align left center");
        add(_actionTypeIcon, "align left center");
        add(_actionTypeLabel, "align left center");
    }
}
