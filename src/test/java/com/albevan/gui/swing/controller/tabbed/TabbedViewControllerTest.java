/*
 * Exercises TabbedViewController through a subclass that adds each tab with its icon, name and
 * view. The whole test runs inside one invokeAndWait, so all Swing work happens on the event
 * dispatch thread. Each Tab records activation and deactivation in _events. The test can then
 * check that pressing a tab's button deactivates the current controller before activating the new
 * one and switches which view is visible. It also checks that disabling a controller disables its
 * button.
 */
package com.albevan.gui.swing.controller.tabbed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.gripper.gui.installation.InstallationTabbedView;
import com.albevan.gui.Components;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.view.tabbed.menu.HorizontalMenuTabbedPane;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TabbedViewControllerTest {

    /**
     * Tab is an inner class, so every Tab appends to this one list; the assertion checks the order
     * of its entries.
     */
    private final List<String> _events = new ArrayList<>();

    @Test
    void theTabThatTheUserSelectsIsShownAndItsControllerActivated() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Tab dashboard = new Tab("Dashboard");
            Tab about = new Tab("About");
            InstallationTabs tabs = new InstallationTabs(new InstallationTabbedView(new HorizontalMenuTabbedPane()),
                                                         new ViewController[] {dashboard, about});
            // Together with the next call, this must yield exactly one entry, "Dashboard on",
            // before the click.
            tabs.setCurrentViewController(dashboard);
            tabs.onActivated();

            // The button is found by the title addTab gave it, the controller's name.
            Components.button(tabs.getView(), button -> button.getText().equals("About")).doClick();

            assertEquals(List.of("Dashboard on", "Dashboard off", "About on"), _events);
            assertTrue(about.getView().isVisible());
            assertFalse(dashboard.getView().isVisible());

            tabs.setViewControllerEnabled(about, false);
            assertFalse(Components.button(tabs.getView(), button -> button.getText().equals("About")).isEnabled());
        });
    }

    /** Adds its tabs as the installation's tabbed view controller does. */
    private static class InstallationTabs extends TabbedViewController<InstallationTabbedView> {
        InstallationTabs(InstallationTabbedView view, ViewController[] tabs) {
            super(view, tabs);
        }

        /**
         * Every controller passed in must implement IconTab or this cast fails; Tab returns a null
         * icon.
         */
        protected void addTab(ViewController viewController) {
            ImageIcon imageIcon = ((IconTab) viewController).getIcon();
            _tabbedView.addTab(viewController.getName(), imageIcon, viewController.getView());
        }
    }

    private class Tab extends ViewController<JPanel> implements IconTab {
        Tab(String name) {
            super(new JPanel());
            // The name set here is what the test expects both as the event prefix and as the
            // button text.
            getView().setName(name);
        }

        public ImageIcon getIcon() {
            return null;
        }

        public void onActivated() {
            // super runs first, so the base class handles activation before the event is recorded.
            super.onActivated();
            _events.add(getName() + " on");
        }

        public void onDeactivated() {
            super.onDeactivated();
            _events.add(getName() + " off");
        }
    }
}
