/*
 * Guice singleton that owns the toolbar JFrame and moves it between a collapsed and an expanded
 * state. At construction it wires the header's minimize and maximize actions back to itself and
 * the panel. It then places the frame at the minimized location, adds the panel and packs.
 * minimize and maximize reposition and repack the frame, and show and hide toggle its visibility.
 * disable collapses the toolbar and greys out the header, while enable only re-enables the header
 * buttons.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.grippers.gui.device.selection.UrToolbarDeviceSelectionPresenter;
import com.albevan.grippers.ui.device.selection.InMemoryDeviceSelectionModel;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarDisplayer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@Singleton
public class UrVacuumToolbarDisplayer implements VacuumToolbarDisplayer {

	private final JFrame _vacuumToolbarFrame;
	private final ToolbarConstraints _toolbarConstraints;
	private final ToolbarPanel _toolbarPanel;
	private final UrToolbarDeviceSelectionPresenter _deviceSelectionPresenter;
	private final InMemoryDeviceSelectionModel _deviceSelectionModel;

	@Inject
	UrVacuumToolbarDisplayer(
			JFrame vacuumToolbarFrame,
			ToolbarPanel toolbarPanel,
			ToolbarConstraints toolbarConstraints,
			UrToolbarDeviceSelectionPresenter deviceSelectionPresenter,
			InMemoryDeviceSelectionModel deviceSelectionModel
	) {
		_vacuumToolbarFrame = vacuumToolbarFrame;
		_toolbarConstraints = toolbarConstraints;
		_toolbarPanel = toolbarPanel;
		_deviceSelectionPresenter = deviceSelectionPresenter;
		_deviceSelectionModel = deviceSelectionModel;
		// The actions receive this while the constructor is still running; they use it only when a
		// button is clicked.
		setupComponents(toolbarPanel);
		layoutComponent(toolbarPanel);
	}

	@Override
	public void show() {
		// Showing is deferred to the Swing event thread, so show returns before the frame appears,
		// while hide acts at once on the caller's thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				_vacuumToolbarFrame.setVisible(true);
			}
		});
	}

	@Override
	public void hide() {
		_vacuumToolbarFrame.setVisible(false);
	}

	public void disable() {
		// Content is removed before minimize() packs, so the frame shrinks to the header;
		// disableContent also swaps the header to its minimized button.
		_toolbarPanel.hideContent();
		_toolbarPanel.disableContent();
		minimize();
	}
	
	public void enable() {
		// Content and size are not restored: the toolbar stays collapsed until the minimized
		// button is clicked.
		_toolbarPanel.enableContent();
	}
	
	@Override
	public void minimize() {
		_vacuumToolbarFrame.pack();
		// Places the collapsed frame at x 252, so its right edge stays where the expanded frame's
		// right edge was.
		_vacuumToolbarFrame.setLocation(_toolbarConstraints.getMinimizedLocation());
	}

	@Override
	public void maximize() {
		// The expanded frame starts at 0,0 and its 385 width covers the spot the minimized frame
		// held at x 252.
		_vacuumToolbarFrame.setLocation(_toolbarConstraints.getMaximizedLocation());
		_vacuumToolbarFrame.pack();
	}

	private void setupComponents(ToolbarPanel toolbarPanel) {
		toolbarPanel.setOnMinimizeAction(new HideContentOnMinimizeAction(toolbarPanel, this));
		toolbarPanel.setOnMaximizeAction(new ShowContentOnMaximizeAction(
				toolbarPanel, 
				this, 
				_deviceSelectionPresenter, 
				_deviceSelectionModel
		));
	}

	private void layoutComponent(ToolbarPanel toolbarPanel) {
		_vacuumToolbarFrame.setLocation(_toolbarConstraints.getMinimizedLocation());
		_vacuumToolbarFrame.getContentPane().add(toolbarPanel);
		_vacuumToolbarFrame.pack();
	}
}
