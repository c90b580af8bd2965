/*
 * Root panel of the toolbar frame: the header panel docked on top, optionally followed by a
 * bordered content panel that wraps the toolbar view. showContent and hideContent rebuild the
 * children for the expanded and collapsed states and fix the header width to match. disableContent
 * and enableContent turn the header's current buttons off and on. The action setters pass straight
 * through to the header.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import com.google.inject.Inject;
import com.albevan.vacuum.gui.toolbar.content.UrVacuumToolbarView;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class ToolbarPanel extends JPanel {

	/**
	 * For example, width 385 gives "dock north, width 385!", where "!" fixes the minimum,
	 * preferred and maximum width to that value.
	 */
	private static final String HEADER_PANEL_MIG_CONSTRAINT_TEMPLATE = "dock north, width %d!";
	
	private final ToolbarHeaderPanel _headerPanel;
	private final UrVacuumToolbarView _urVacuumToolbarView;
	private final JPanel _contentPanel;
	private final String _headerPanelMaximizedMigConstraint;
	private final String _headerPanelMinimizedMigConstraint;

	@Inject
	ToolbarPanel(
			ToolbarHeaderPanel urVacuumToolbarHeaderPanel, 
			UrVacuumToolbarView urVacuumToolbarView,
			ToolbarConstraints toolbarConstraints
	) {
		_headerPanel = urVacuumToolbarHeaderPanel;
		_urVacuumToolbarView = urVacuumToolbarView;
		_contentPanel = new JPanel();
		_headerPanelMaximizedMigConstraint = String.format(HEADER_PANEL_MIG_CONSTRAINT_TEMPLATE, 
				(long) toolbarConstraints.getMaximizedDimensions().getWidth());
		_headerPanelMinimizedMigConstraint = String.format(HEADER_PANEL_MIG_CONSTRAINT_TEMPLATE, 
				(long) toolbarConstraints.getMinimizedDimensions().getWidth());
		setupComponents();
		layoutInitialContent();
	}

	void showContent() {
		// The content panel keeps the toolbar view added at construction, so only the two panels
		// are re-added.
		removeAll();
		add(_headerPanel, _headerPanelMaximizedMigConstraint);
		add(_contentPanel, "growx");
	}

	void hideContent() {
		removeAll();
		add(_headerPanel, _headerPanelMinimizedMigConstraint);
	}
	
	void disableContent() {
		// The minimized button is forced in first, so it is the only header child that gets
		// disabled; the maximized button is not a child then and keeps its enabled state.
		_headerPanel.showMinimizedButton();
		for(Component component : _headerPanel.getComponents())
			component.setEnabled(false);
	}
	
	void enableContent() {
		// Only the header's current children are affected; after disableContent that is the
		// minimized button.
		for(Component component : _headerPanel.getComponents())
			component.setEnabled(true);
	}
	
	private void setupComponents() {
		// Black line on the bottom and right edges only.
		_contentPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLACK));
	}
	
	void setOnMaximizeAction(Action onMaximizeAction) {
		_headerPanel.setOnMaximizeAction(onMaximizeAction);
	}

	void setOnMinimizeAction(Action onMinimizeAction) {
		_headerPanel.setOnMinimizeAction(onMinimizeAction);
	}

	private void layoutInitialContent() {
		// Starts collapsed: the header is at minimized width and the content panel is not added.
		setLayout(new MigLayout("align center top"));
		_contentPanel.add(_urVacuumToolbarView);
		add(_headerPanel, _headerPanelMinimizedMigConstraint);
	}
}
