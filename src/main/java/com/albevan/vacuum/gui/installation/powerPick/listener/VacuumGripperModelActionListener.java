package com.albevan.vacuum.gui.installation.powerPick.listener;

import com.albevan.gui.core.comboBox.ComboBoxItem;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.albevan.vacuum.ui.installation.VacuumInstallationDashboardPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * This class is responsible for responding to Vacuum Gripper Model selection.
 */
public class VacuumGripperModelActionListener implements ActionListener {

    /**
     * Receives every model change picked in the combo box.
     */
    private final VacuumInstallationDashboardPresenter _presenter;

    /**
     * Constructor.
     *
     * @param presenter VacuumInstallationDashboardPresenter object.
     */
    public VacuumGripperModelActionListener(final VacuumInstallationDashboardPresenter presenter) {

        _presenter = presenter;

    }

    /**
     * Actions to be performed when Vacuum Gripper Model is selected.
     *
     * @param actionEvent Action Event.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {

        // Assumes the listener is only registered on combo boxes holding
        // ComboBoxItem<VacuumGripperModel>. Any other source throws ClassCastException.
        @SuppressWarnings("unchecked")
        final JComboBox<ComboBoxItem<VacuumGripperModel>> comboBox = (JComboBox<ComboBoxItem<VacuumGripperModel>>)actionEvent.getSource();
        final ComboBoxItem<VacuumGripperModel> selectedModel = (ComboBoxItem<VacuumGripperModel>)comboBox.getSelectedItem();

        // Requires a selected item. getSelectedItem returns null when nothing is selected, and
        // this line would then throw.
        _presenter.onVacuumGripperModelChanged(selectedModel.getValue());

    }
}
