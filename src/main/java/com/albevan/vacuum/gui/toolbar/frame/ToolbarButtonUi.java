/*
 * Custom painter for the toolbar header buttons. Each instance owns an icon label and a white text
 * label, which it places inside the button with MigLayout when installed. On every paint it picks
 * a background color and icon from the button's enabled and pressed state. Its preferred size
 * switches height while the model reports pressed, unless the button has an explicit preferred
 * size.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicButtonUI;

import net.miginfocom.swing.MigLayout;

class ToolbarButtonUi extends BasicButtonUI {

	/**
	 * Same 133 as the minimized width in ToolbarConstraints.
	 */
	private static final int DEFAULT_WIDTH = 133;
	/**
	 * Released height is 30 and pressed height is 52; getPreferredSize chooses between them.
	 */
	private static final int CLOSE_HEIGHT = 30;
	private static final int OPEN_HEIGHT = 52;
	
	private final Icon _releasedIcon;
	private final Icon _pressedIcon;
	private final JLabel _textLabel;
	private final JLabel _iconLabel;
	
	ToolbarButtonUi(Icon releasedIcon, Icon pressedIcon, String buttonName) {
		_releasedIcon = releasedIcon;
		_pressedIcon = pressedIcon;
		_textLabel = new JLabel(buttonName);
		_textLabel.setForeground(Color.WHITE);
		_iconLabel = new JLabel();
	}
	
	@Override
	public void installUI(JComponent c) {
		AbstractButton button = (AbstractButton) c;
		// An empty border gives zero insets, so the labels start right at the button edge.
		button.setBorder(BorderFactory.createEmptyBorder());
		layoutComponents(button);
		super.installUI(c);
	}
	
	@Override
	public Dimension getPreferredSize(JComponent c) {
		AbstractButton button = (AbstractButton) c;
		if(isPressed(button))
			return new Dimension(DEFAULT_WIDTH, OPEN_HEIGHT);
		else
			return new Dimension(DEFAULT_WIDTH, CLOSE_HEIGHT);
	}
	
	private void layoutComponents(AbstractButton button) {
		// "ins 0" removes MigLayout's outer insets; the text sits 15 pixels right of the icon.
		button.setLayout(new MigLayout("ins 0"));
		button.add(_iconLabel);
		button.add(_textLabel, "gapleft 15");
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton button = (AbstractButton) c;
		// Disabled is checked first, so a disabled button stays gray with the released icon even
		// while its model reports pressed.
		if(!button.isEnabled())
			paintDisabledButton(button);
		else if(isPressed(button))
			paintPressedButton(button);
		else
			paintReleasedButton(button);
		// Background and icon are chosen before delegating to the basic painter.
		super.paint(g, c);
	}
	
	private boolean isPressed(AbstractButton button) {
		// Swing's button model reports pressed while the mouse is held down on the button.
		return button.getModel().isPressed();
	}

	private void paintReleasedButton(AbstractButton button) {
		button.setBackground(Color.BLACK);
		_iconLabel.setIcon(_releasedIcon);
	}

	private void paintPressedButton(AbstractButton button) {
		button.setBackground(Color.DARK_GRAY);
		_iconLabel.setIcon(_pressedIcon);
	}

	private void paintDisabledButton(AbstractButton button) {
		button.setBackground(Color.GRAY);
		_iconLabel.setIcon(_releasedIcon);
	}
}
