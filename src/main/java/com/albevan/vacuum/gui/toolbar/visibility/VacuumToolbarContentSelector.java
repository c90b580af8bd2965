/*
 * Holds exactly one child panel and swaps it between the working toolbar view and the
 * inaccessible-message panel, starting with the working view. Both swap requests queue the change
 * on the Swing event thread, so callers on any thread may trigger them.
 */
package com.albevan.vacuum.gui.toolbar.visibility;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vacuum.gui.toolbar.content.UrVacuumToolbarView;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@Singleton
public class VacuumToolbarContentSelector extends JPanel {
    private final JPanel _enabledPanel;
    private final JPanel _disabledPanel;

    @Inject
    public VacuumToolbarContentSelector(UrVacuumToolbarView enabledPanel, VacuumToolbarInaccessiblePanel disabledPanel) {
        _enabledPanel = enabledPanel;
        _disabledPanel = disabledPanel;

        add(enabledPanel);
    }

    public void enableToolbar() {
        showPanel(_enabledPanel);
    }

    public void disableToolbar() {
        showPanel(_disabledPanel);
    }

    private void showPanel(final JPanel panel) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps a single child, so repeated calls never stack panels;
                // revalidate and repaint make the new layout show.
                removeAll();
                add(panel);
                revalidate();
                repaint();
            }
        });
    }
}
