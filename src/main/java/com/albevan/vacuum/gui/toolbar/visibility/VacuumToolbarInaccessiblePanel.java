/*
 * Shows one label with the translated inaccessible-toolbar message, looked up once when the class
 * loads and reused by every instance.
 */
package com.albevan.vacuum.gui.toolbar.visibility;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class VacuumToolbarInaccessiblePanel extends JPanel {
    private static final String INACCESSIBLE_TOOLBAR_TEXT = VacuumI18nManager.translate("Vacuum.Toolbar.InaccessibleToolbar.Message");

    public VacuumToolbarInaccessiblePanel() {
        add(new JLabel(INACCESSIBLE_TOOLBAR_TEXT));
    }
}
