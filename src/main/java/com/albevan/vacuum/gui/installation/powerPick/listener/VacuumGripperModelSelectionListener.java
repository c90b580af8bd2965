/*
 * Passes the gripper model chosen in a combo box to the dashboard presenter. Only SELECTED events
 * are handled, since a combo box change also fires DESELECTED for the previous item. This way the
 * presenter hears each change once.
 */
package com.albevan.vacuum.gui.installation.powerPick.listener;

import com.albevan.gui.core.comboBox.ComboBoxItem;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.albevan.vacuum.ui.installation.VacuumInstallationDashboardPresenter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class VacuumGripperModelSelectionListener implements ItemListener
{
    private final VacuumInstallationDashboardPresenter _presenter;

    public VacuumGripperModelSelectionListener(VacuumInstallationDashboardPresenter presenter)
    {
        _presenter = presenter;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent)
    {
        if (itemEvent.getStateChange() == ItemEvent.SELECTED)
        {
            // The raw casts expect the event source to be a JComboBox of ComboBoxItem entries; any
            // other source would throw ClassCastException.
            JComboBox<ComboBoxItem<VacuumGripperModel>> comboBox = (JComboBox)itemEvent.getSource();
            ComboBoxItem<VacuumGripperModel> selectedModel = (ComboBoxItem)comboBox.getSelectedItem();
            _presenter.onVacuumGripperModelChanged(selectedModel.getValue());
        }
    }
}
