/*
 * A Swing panel that puts a fixed-size combo box of digital output names and a press-and-hold test
 * button on one row. initialize rebuilds the list with the translated not-used entry first,
 * selects the given output, puts a red border on the box when the selection state is MISSING, and
 * enables the test button only for a real output. Item listeners are taken off while the list is
 * rebuilt and then put back. attachListeners hooks an item listener to the combo box and a mouse
 * listener, built from the presenter and the combo box, to the button.
 */
package com.albevan.gui.ur.io;

import com.albevan.gui.core.ItemState;
import com.albevan.gui.core.io.TestDigitalOutputPresenter;
import com.albevan.gui.swing.button.ActionLevel;
import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.button.TestDigitalOutputListener;
import com.albevan.gui.swing.comboBox.ComboBoxService;
import com.albevan.gui.swing.image.ImageUtils;
import com.albevan.gui.swing.resource.GuiSwingImageLoader;
import com.albevan.gui.ur.i18n.GuiUrI18nManager;

import java.awt.Color;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class DigitalOutputPanel extends JPanel {

	public static final String NONE_SELECTED_NAME = GuiUrI18nManager.translate("Io.NotUsed");

	private static final String TEST_BUTTON_TEXT = GuiUrI18nManager.translate("General.Test");

	private static final Border COMBO_BOX_ERROR_BORDER = BorderFactory.createLineBorder(Color.RED, 3);

	private static final String DIGITAL_OUTPUT_PLACEHOLDER = GuiUrI18nManager.translate("Io.DigitalOutput.Placeholder");

	private static final int PRESS_AND_HOLD_ICON_SIZE = 20;

	private final DefaultComboBoxModel<String> _comboBoxModel;

	private final JComboBox<String> _comboBox;

	private final Border _defaultComboBoxBorder;

	private final AlbevanButton _testButton;

	private final ComboBoxService _comboxService = new ComboBoxService();

	public DigitalOutputPanel() {
		super();

		_comboBoxModel = new DefaultComboBoxModel<>();
		_comboBox = new JComboBox<>(_comboBoxModel);
		// The look-and-feel border is saved here so that updateComboBoxErrorState can put it back
		// after the error border has been shown.
		_defaultComboBoxBorder = _comboBox.getBorder();

		final ImageIcon pressAndHoldIcon = ImageUtils.resizeImage(GuiSwingImageLoader.getInstance().getPressAndHoldIcon(), PRESS_AND_HOLD_ICON_SIZE, PRESS_AND_HOLD_ICON_SIZE);
		_testButton = new AlbevanButton(TEST_BUTTON_TEXT, pressAndHoldIcon);

		setupComponents();
		layoutContent();
	}

	public void initialize(final List<String> outputsName, final String selectedOutputName, final ItemState outputSelectionState) {
		// With the listeners detached, removeAllElements, addElement and setSelectedItem send no
		// selection events to them. They are re-added only once the box is rebuilt.
		final ItemListener[] itemListeners = _comboxService.removeItemListeners(_comboBox);

		_comboBoxModel.removeAllElements();
		populateComboBox(outputsName);
		setSelectedOutput(selectedOutputName);
		updateComboBoxErrorState(outputSelectionState, _comboBox);

		_comboxService.addItemListeners(_comboBox, itemListeners);
		// Enablement is checked against the raw name passed in, not the translated entry shown in
		// the box.
		_testButton.setEnabled(isTestEnabled(selectedOutputName));
	}

	public void attachListeners(final ItemListener itemListener, final TestDigitalOutputPresenter presenter) {
		final TestDigitalOutputListener testDigitalOutputListener = new TestDigitalOutputListener(presenter, _comboBox);
		attachListeners(itemListener, testDigitalOutputListener);
	}

	public void nameComponents(final String comboBoxName, final String testButtonName) {
		_comboBox.setName(comboBoxName);
		_testButton.setName(testButtonName);
	}

	private void setSelectedOutput(final String selectedOutputName) {
		// A null name throws here. DefaultComboBoxModel accepts a selected item that is not in its
		// list, so the placeholder shows without being added as an entry.
		if (selectedOutputName.equals("")) {
			_comboBoxModel.setSelectedItem(DIGITAL_OUTPUT_PLACEHOLDER);

		} else if (selectedOutputName.equals("None")) {
			_comboBoxModel.setSelectedItem(NONE_SELECTED_NAME);

		} else {
			_comboBoxModel.setSelectedItem(selectedOutputName);
		}
	}

	private void attachListeners(final ItemListener itemListener, final MouseAdapter mouseAdapter) {
		_comboBox.addItemListener(itemListener);
		// The button gets a mouse listener rather than an action listener, so it receives raw
		// mouse events such as press and release.
		_testButton.addMouseListener(mouseAdapter);
	}

	private boolean isTestEnabled(final String outputName) {
		// For example, "" and "None" give false, and any other name gives true.
		return !"None".equals(outputName) && !"".equals(outputName);
	}

	private void populateComboBox(final List<String> list) {
		// The not-used entry always sits at index 0. It is followed by the given names in list
		// order, with duplicates kept.
		_comboBoxModel.addElement(NONE_SELECTED_NAME);
		for (final String string : list) {
			_comboBoxModel.addElement(string);
		}
	}

	private void updateComboBoxErrorState(final ItemState outputSelectionState, final JComboBox<String> comboBox) {
		// A null state throws here. Every state other than MISSING restores the saved default
		// border.
		switch (outputSelectionState) {
		case MISSING:
			comboBox.setBorder(COMBO_BOX_ERROR_BORDER);
			break;
		default:
			comboBox.setBorder(_defaultComboBoxBorder);
			break;
		}
	}

	private void setupComponents() {
		_testButton.setActionLevel(ActionLevel.LEVEL_2);
		_testButton.setHorizontalTextPosition(SwingConstants.LEFT);

		// "ins 0" removes the panel's insets.
		setLayout(new MigLayout("ins 0"));
	}

	private void layoutContent() {
		// "split 2" puts the button in the same cell as the box. The "!" fixes the box at 180 by
		// 35 pixels.
		add(_comboBox, "w 180px!, h 35px!, split 2");
		add(_testButton);
	}
}
