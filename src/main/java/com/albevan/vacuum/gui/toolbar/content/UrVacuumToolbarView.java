/*
 * Assembles the vacuum toolbar from injected sub-panels stacked in one MigLayout column, from the
 * title down to the status panel. It keeps no state of its own; each public method only forwards
 * to the sub-panel concerned. setPresenter connects the interactive panels to the toolbar
 * presenter. initialize loads the grip mode and the stored parameter values. onStateChange passes
 * vacuum state updates to the status panel.
 */
package com.albevan.vacuum.gui.toolbar.content;

import com.albevan.grippers.gui.device.selection.UrDeviceSelectionView;
import com.albevan.vacuum.gui.common.CommandPanel;
import com.albevan.vacuum.gui.common.GripActionTypePanel;
import com.albevan.vacuum.gui.common.GripParametersPanel;
import com.albevan.vacuum.gui.common.MultiVacuumStatusPanel;
import com.albevan.vacuum.gui.common.VacuumTitlePanel;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.VacuumState;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarPresenter;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarView;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UrVacuumToolbarView
        extends JPanel
        implements VacuumToolbarView {

    private final CommandPanel _commandPanel;
    private final MultiVacuumStatusPanel _statusPanel;
    private final GripActionTypePanel _gripActionTypePanel;
    private final VacuumTitlePanel _titlePanel;
    private final GripParametersPanel _gripParametersPanel;
    private final UrDeviceSelectionView _deviceSelectionView;

    public UrVacuumToolbarView(VacuumTitlePanel titlePanel,
                               UrDeviceSelectionView deviceSelectionView,
                               CommandPanel commandPanel,
                               MultiVacuumStatusPanel statusPanel,
                               GripActionTypePanel gripActionTypePanel,
                               GripParametersPanel gripParametersPanel) {
        _titlePanel = titlePanel;
        _deviceSelectionView = deviceSelectionView;
        _commandPanel = commandPanel;
        _statusPanel = statusPanel;
        _gripActionTypePanel = gripActionTypePanel;
        _gripParametersPanel = gripParametersPanel;
        layoutContent();
    }

    /**
     * Only the command, action-type and parameters panels receive the presenter; the title,
     * device-selection and status panels are not connected here.
     */
    public void setPresenter(VacuumToolbarPresenter presenter) {
        _commandPanel.attachToPresenter(presenter);
        _gripActionTypePanel.attachToPresenter(presenter);
        _gripParametersPanel.attachToPresenter(presenter);
    }

    public void onStateChange(VacuumState vacuumState) {
        _statusPanel.onStateChange(vacuumState);
    }

    /**
     * Gives the grip mode to the action-type panel, and both vacuum levels plus the timeout to the
     * parameters panel.
     */
    public void initialize(double vacuumMaximumLevel, double vacuumMinimumLevel, VacuumGripperMode gripMode, double timeout) {
        _gripActionTypePanel.setGripMode(gripMode);
        _gripParametersPanel.setMinimumVacuumLevel(vacuumMinimumLevel);
        _gripParametersPanel.setMaximumVacuumLevel(vacuumMaximumLevel);
        _gripParametersPanel.setTimeout(timeout);
    }

    /**
     * The title and device-selection panels are left as they are; only the command, status,
     * action-type and parameters panels follow the flag.
     */
    public void setUserControlEnabled(boolean enabled) {
        _commandPanel.setEnabled(enabled);
        _statusPanel.setEnabled(enabled);
        _gripActionTypePanel.setEnabled(enabled);
        _gripParametersPanel.setEnabled(enabled);
    }

    public void setMinimumVacuumLevel(double minimumVacuumLevel) {
        _gripParametersPanel.setMinimumVacuumLevel(minimumVacuumLevel);
    }

    public void setMaximumVacuumLevel(double maximumVacuumLevel) {
        _gripParametersPanel.setMaximumVacuumLevel(maximumVacuumLevel);
    }

    /**
     * Hands maximumAllowedValue to the parameters panel as the validation bound for its
     * minimum-level field.
     */
    public void updateMinimumVacuumLevelValidation(double maximumAllowedValue) {
        _gripParametersPanel.setMinimumVacuumLevelValidation(maximumAllowedValue);
    }

    /**
     * Only the parameters panel switches between its advanced and automatic layouts; the
     * action-type panel is not touched here.
     */
    public void showAdvancedParameters() {
        _gripParametersPanel.showAdvancedParametersPanel();
    }

    public void showAutomaticParameters() {
        _gripParametersPanel.showAutomaticParametersPanel();
    }

    public void setMaxmumVacuumTextFieldEnabled(boolean enabled) {
        _gripParametersPanel.enableMaximumVacuumField(enabled);
    }

    private void layoutContent() {
        // gapy 0 removes the vertical gaps between rows, and align left top keeps the column in
        // the top-left corner. Each wrap starts a new row, and the last two panels are centred.
        setLayout(new MigLayout("gapy 0, align left top"));
        add(_titlePanel, "wrap");
        add(_deviceSelectionView, "wrap");
        add(_gripActionTypePanel, "wrap");
        add(_gripParametersPanel, "wrap");
        add(_commandPanel, "wrap, center");
        add(_statusPanel, "center");
    }
}
