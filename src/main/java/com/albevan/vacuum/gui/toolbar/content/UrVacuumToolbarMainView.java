/*
 * Holds the vacuum toolbar and the power-pick toolbar in one panel and lets
 * setPowerPickViewVisible show one while it hides the other.
 */
package com.albevan.vacuum.gui.toolbar.content;

import com.albevan.vacuum.gui.toolbar.content.powerPick.UrPowerPickToolbarView;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarMainView;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UrVacuumToolbarMainView
        extends JPanel
        implements VacuumToolbarMainView {
    private final UrVacuumToolbarView _vacuumToolbarView;
    private final UrPowerPickToolbarView _powerPickToolbarView;

    public UrVacuumToolbarMainView(UrVacuumToolbarView vacuumToolbarView, UrPowerPickToolbarView powerPickToolbarView) {
        _vacuumToolbarView = vacuumToolbarView;
        _powerPickToolbarView = powerPickToolbarView;
        setupComponents();
        layoutContent();
    }

    public void setPowerPickViewVisible(boolean visible) {
        // The two views always get opposite visibility, so true shows only power pick. revalidate
        // redoes the layout for the new sizes, and repaint redraws the panel.
        _vacuumToolbarView.setVisible(!visible);
        _powerPickToolbarView.setVisible(visible);
        revalidate();
        repaint();
    }

    private void setupComponents() {
        // With hidemode 3, MigLayout gives hidden components no space, so the visible toolbar is
        // not pushed aside by an empty cell.
        setLayout(new MigLayout("hidemode 3"));
    }

    private void layoutContent() {
        add(_vacuumToolbarView);
        add(_powerPickToolbarView);
    }
}
