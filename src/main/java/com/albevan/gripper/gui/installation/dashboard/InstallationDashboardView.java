/*
 * Holds the dashboard's widgets and hands them out through getters so a controller can wire them;
 * this class itself manages only the layout, the loading state and the list of gripper lines. A
 * refresh runs as clear, then one addGripperConfigurationView per gripper, then refreshGui.
 * refreshGui hides the indicator, re-enables the scan and every new line, and lays them out. Each
 * added line is also kept in an insertion-ordered map keyed by its gripper for later lookups.
 */
package com.albevan.gripper.gui.installation.dashboard;

import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.gui.HorizontalLine;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.resource.GripperImageResourceLoader;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gui.swing.view.loading.CircularLoadingIndicator;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The dashboard tab: the scan, one line per gripper found, and the installation's gripper options.
 * While a scan or an id change runs it is disabled with its loading indicator on; refreshGui ends
 * that.
 */
public class InstallationDashboardView extends JPanel {

    private final JButton _scanButton = new JButton(GripperI18nManager.translate("Installation.Dashboard.Scan"));
    private final CircularLoadingIndicator _loadingIndicator =
            new CircularLoadingIndicator(CircularLoadingIndicator.CircularLoadingIndicatorType.Small);
    private final HorizontalLine _horizontalLine = new HorizontalLine();
    private final JPanel _grippersPanel = new JPanel(new MigLayout("insets 0, wrap 1"));
    private final JCheckBox _gripperCableConnectedToWristCheckbox =
            new JCheckBox(GripperI18nManager.translate("Installation.Dashboard.GripperCableConnectedToWrist"));
    private final JCheckBox _currentLimitEnabledCheckbox =
            new JCheckBox(GripperI18nManager.translate("Installation.Dashboard.CurrentLimit"));
    private final JCheckBox _useLegacyScriptCheckbox =
            new JCheckBox(GripperI18nManager.translate("Installation.Dashboard.UseLegacyScript"));
    private final JCheckBox _enableAutoScanCheckbox =
            new JCheckBox(GripperI18nManager.translate("Installation.Dashboard.AutoScan"));
    private final JLabel _toolIoWarning = new JLabel(GripperI18nManager.translate("Installation.Dashboard.ToolIoWarning"),
            GripperImageResourceLoader.getInstance().getWarningIcon(), JLabel.LEFT);
    private final Map<GripperInterface, GripperDashboardView> _gripperConfigurationViews = new LinkedHashMap<>();

    public InstallationDashboardView() {
        super(new MigLayout("wrap 1"));
        // Hidden until a caller turns it on for a scan or an id change.
        _loadingIndicator.setVisible(false);
        // The scan button and the indicator share one cell, with the indicator to the right of the
        // button.
        add(_scanButton, "split 2");
        add(_loadingIndicator);
        add(_horizontalLine, "growx");
        add(_grippersPanel);
        add(_gripperCableConnectedToWristCheckbox);
        // Indented under the cable checkbox.
        add(_currentLimitEnabledCheckbox, "gapleft 20");
        add(_toolIoWarning);
        add(_useLegacyScriptCheckbox);
        add(_enableAutoScanCheckbox);
    }

    public JButton getScanButton() {
        return _scanButton;
    }

    public JCheckBox getGripperCableConnectedToWristCheckbox() {
        return _gripperCableConnectedToWristCheckbox;
    }

    public JCheckBox getCurrentLimitEnabledCheckbox() {
        return _currentLimitEnabledCheckbox;
    }

    public JCheckBox getUseLegacyScriptCheckbox() {
        return _useLegacyScriptCheckbox;
    }

    public JCheckBox getEnableAutoScanCheckbox() {
        return _enableAutoScanCheckbox;
    }

    public JLabel getToolIoWarning() {
        return _toolIoWarning;
    }

    public HorizontalLine getHorizontalLine() {
        return _horizontalLine;
    }

    /**
     * PolyScope 5's installation screen: a margin around the content.
     */
    public void setFrameToG5Layout() {
        // Ten pixels above and below, twenty left and right.
        setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    }

    public void setLoadingIndicatorVisible(boolean visible) {
        _loadingIndicator.setVisible(visible);
    }

    /**
     * Covers the scan and every gripper line; the options keep their own state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _scanButton.setEnabled(enabled);
        // Only the direct children of the grippers panel, which are the gripper lines added
        // through addGripperConfigurationView.
        for (Component gripperView : _grippersPanel.getComponents()) {
            gripperView.setEnabled(enabled);
        }
    }

    public void clear() {
        // No relayout happens here; the removal shows only after refreshGui.
        _grippersPanel.removeAll();
    }

    /**
     * Shows the gripper lines added since clear, and ends the loading state.
     */
    public void refreshGui() {
        setLoadingIndicatorVisible(false);
        // Runs after the new lines are added, so they are enabled too, even if the panel was
        // disabled while loading.
        setEnabled(true);
        revalidate();
        repaint();
    }

    public Map<GripperInterface, GripperDashboardView> getGripperConfigurationViews() {
        return _gripperConfigurationViews;
    }

    public void addGripperConfigurationView(GripperDashboardView gripperDashboardView, Gripper gripper) {
        // The map keeps insertion order, matching the order in which the lines appear on screen.
        _gripperConfigurationViews.put(gripper, gripperDashboardView);
        _grippersPanel.add(gripperDashboardView);
    }
}
