/*
 * Shows the translated toolbar title as one bold label with no insets.
 */
package com.albevan.vacuum.gui.common;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The title row of the vacuum toolbar.
 */
public class VacuumTitlePanel extends JPanel {
    private static final String TITLE = VacuumI18nManager.translate("Vacuum.Toolbar.Title");

    public VacuumTitlePanel() {
        JLabel titleLabel = new JLabel(TITLE);
        // deriveFont keeps the label's font family and size and changes only the style to bold.
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        setLayout(new MigLayout("ins 0"));
        add(titleLabel);
    }
}
