/*
 * Wraps an injected horizontal-menu tabbed pane in a panel that it fills, and hands that pane out
 * as the TabbedView that a tabbed controller fills with tabs. The pane and its menu are made
 * non-opaque so that the panel's parent shows through.
 */
package com.albevan.gripper.gui.installation;

import com.google.inject.Inject;
import com.albevan.gui.swing.controller.tabbed.TabbedViewContainer;
import com.albevan.gui.swing.view.tabbed.TabbedView;
import com.albevan.gui.swing.view.tabbed.menu.HorizontalMenuTabbedPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class InstallationTabbedView extends JPanel implements TabbedViewContainer
{
    private final HorizontalMenuTabbedPane _tabbedPane;

    @Inject
    public InstallationTabbedView(HorizontalMenuTabbedPane tabbedPane)
	{
        _tabbedPane = tabbedPane;
        _tabbedPane.getMenu().setOpaque(false);
        _tabbedPane.setOpaque(false);
        _tabbedPane.setName("gripperTabbedPane");
		setLayout(new BorderLayout());
		add(_tabbedPane, BorderLayout.CENTER);
	}

    public TabbedView getTabbedView()
	{
	    return _tabbedPane;
    }
}
