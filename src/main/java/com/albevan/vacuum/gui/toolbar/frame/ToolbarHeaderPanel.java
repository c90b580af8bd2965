/*
 * Header strip that holds one of two buttons at a time: the small minimized button, shown at
 * start, or the wide maximized button. Clicking the minimized button swaps in the maximized one
 * and then runs the maximize action; clicking the maximized button swaps back and runs the
 * minimize action. Both buttons are painted by ToolbarButtonUi with the translated toolbar title
 * and icons from the resource loader. They take their sizes from ToolbarConstraints. Until the two
 * setters are called, clicks trigger nothing.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import com.google.inject.Inject;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class ToolbarHeaderPanel extends JPanel {

	private final JButton _minimizedButton;
	private final JButton _maximizedButton;

	private final ToolbarConstraints _toolbarConstraints;
	/**
	 * A field initializer runs before the constructor body, so the button factory methods can
	 * already read the title.
	 */
	private final String _buttonName = VacuumI18nManager.translate("Vacuum.Toolbar.Title");

	@Inject
	ToolbarHeaderPanel(ToolbarConstraints toolbarConstraints, VacuumImageResourceLoader imageResourceLoader) throws Exception {
		_toolbarConstraints = toolbarConstraints;
		// Icon loading may throw, which aborts construction of the panel.
		_minimizedButton = createMinimizedButton(imageResourceLoader);
		_maximizedButton = createMaximizedButton(imageResourceLoader);
		setupComponents();
		layoutComponents();
	}

	void setOnMinimizeAction(final Action onMinimizeAction) {
		// The wrapper swaps the header back to the minimized button before the delegate runs.
		_maximizedButton.setAction(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showMinimizedButton();
				onMinimizeAction.actionPerformed(e);
			}
		});
	}

	void setOnMaximizeAction(final Action onMaximizeAction) {
		// The maximize action is attached to the minimized button, because that button is the one
		// visible while the toolbar is collapsed.
		_minimizedButton.setAction(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showMaximizedButton();
				onMaximizeAction.actionPerformed(e);
			}
		});
	}

	void showMinimizedButton() {
		// Leaves exactly one button in the panel. No revalidate happens here, so the swap shows at
		// the next layout, such as the displayer's frame pack.
		removeAll();
		add(_minimizedButton);
	}

	void showMaximizedButton() {
		removeAll();
		add(_maximizedButton);
	}

	private JButton createMinimizedButton(VacuumImageResourceLoader imageResourceLoader) throws Exception {
		JButton minimizedButton = new JButton();
		Icon defaultIcon = imageResourceLoader.getToolbarHeaderMinimizedDefaultButtonIcon();
		Icon pressedIcon = imageResourceLoader.getToolbarHeaderMinimizedPressedButtonIcon();
		
		minimizedButton.setUI(new ToolbarButtonUi(defaultIcon, pressedIcon, _buttonName));
		return minimizedButton;
	}

	private JButton createMaximizedButton(VacuumImageResourceLoader imageResourceLoader) throws Exception {
		JButton maximizedButton = new JButton();
		Icon defaultIcon = imageResourceLoader.getToolbarHeaderMaximizedDefaultButtonIcon();
		Icon pressedIcon = imageResourceLoader.getToolbarHeaderMaximizedPressedButtonIcon();
		maximizedButton.setUI(new ToolbarButtonUi(defaultIcon, pressedIcon, _buttonName));
		return maximizedButton;
	}

	private void setupComponents() {
		setBackground(Color.BLACK);
		
		// Minimized button is 133x30 and maximized is 385x45. An explicit preferred size takes
		// precedence over ToolbarButtonUi's pressed and released heights.
		_minimizedButton.setPreferredSize(new Dimension(
				_toolbarConstraints.getMinimizedDimensions().width, 
				_toolbarConstraints.getMinimizedDimensions().height
		));
		
		_maximizedButton.setPreferredSize(new Dimension(
				_toolbarConstraints.getMaximizedDimensions().width, 
				_toolbarConstraints.getMaximizedDimensions().height
		));
	}

	private void layoutComponents() {
		// Starts with only the minimized button, matching the minimized frame position the
		// displayer sets first.
		setLayout(new MigLayout("ins 0"));
		add(_minimizedButton);
	}
}
