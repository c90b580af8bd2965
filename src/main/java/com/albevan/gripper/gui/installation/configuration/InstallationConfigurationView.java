/*
 * Stacks titled sections in a single column, each title with a gap above it and its content
 * indented beneath it.
 */
package com.albevan.gripper.gui.installation.configuration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The configuration tab: titled sections one under the other.
 */
public class InstallationConfigurationView extends JPanel {

    public InstallationConfigurationView() {
        super(new MigLayout("wrap 1"));
    }

    /**
     * Adds two rows, title then content, so sections appear in call order.
     */
    public void addSection(String title, JComponent content) {
        add(new JLabel(title), "gaptop 10");
        add(content, "gapleft 20");
    }
}
