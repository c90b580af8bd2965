/*
 * Builds four checkboxes into the panel, in ascending order. A user click forwards the box's new
 * state to the presenter. initialize sets the boxes from a map through setSelected, which fires no
 * action event, so the presenter hears nothing. setUserControlEnabled turns all four on or off
 * together.
 */
package com.albevan.grippers.gui.device.selection;

import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.grippers.ui.device.selection.DeviceSelectionView;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * One checkbox per device, 1 to 4, labelled with its identifier. A click is told to the presenter;
 * a selection shown by initialize is not.
 */
public class UrDeviceSelectionView extends JPanel implements DeviceSelectionView {

    private static final int FIRST_DEVICE_IDENTIFIER = 1;
    private static final int LAST_DEVICE_IDENTIFIER = 4;

    private final Map<Integer, JCheckBox> _checkBoxes = new TreeMap<>();
    /**
     * Assigned after construction. setPresenter has to run before the user can click a box,
     * because every click dereferences this field.
     */
    private DeviceSelectionPresenter _presenter;

    public UrDeviceSelectionView() {
        for (int deviceIdentifier = FIRST_DEVICE_IDENTIFIER; deviceIdentifier <= LAST_DEVICE_IDENTIFIER; deviceIdentifier++) {
            // An effectively final copy of the loop variable, so that the lambda can capture it.
            int identifier = deviceIdentifier;
            JCheckBox checkBox = new JCheckBox(String.valueOf(identifier));
            checkBox.addActionListener(event -> _presenter.onSelection(identifier, checkBox.isSelected()));
            _checkBoxes.put(identifier, checkBox);
            add(checkBox);
        }
    }

    @Override
    public void initialize(Map<Integer, Boolean> devicesSelection) {
        // A device absent from the map is shown unchecked.
        _checkBoxes.forEach((identifier, checkBox) -> checkBox.setSelected(devicesSelection.getOrDefault(identifier, false)));
    }

    @Override
    public void setPresenter(DeviceSelectionPresenter deviceSelectionPresenter) {
        _presenter = deviceSelectionPresenter;
    }

    @Override
    public void setUserControlEnabled(boolean userControlEnabled) {
        _checkBoxes.values().forEach(checkBox -> checkBox.setEnabled(userControlEnabled));
    }
}
