package com.albevan.gripper.infra.robot.service.toolbar;

import com.google.inject.Inject;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.gripper.domain.GripperCommand;
import com.albevan.gripper.domain.model.ObjectStatus;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.gui.GripperProgramNodePanel;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.gripper.GripperUtils;
import com.albevan.robot.core.program.ProgramStoppedStateService;
import com.albevan.toolbar.ToolbarVisibilityModel;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds what the gripper toolbar shows: while a gripper can be reached and the installation shows the
 * toolbar, the gripper node's edit panel, whose commands go at once to every connected adaptive
 * gripper, over the current position and object status of each; otherwise
 * GripperToolbarInaccessiblePanel. Each installation node that is created fills it anew.
 */
public class UrGripperToolbarPanelSwitcher {

    private static final double DEFAULT_SPEED = 50.0;
    private static final double DEFAULT_FORCE = 50.0;

    private final JPanel _switcherPanel = new JPanel(new BorderLayout());
    private final JPanel _toolbarPanel = new JPanel(new BorderLayout());
    private final JLabel _statusLabel = new JLabel();
    private final GripperCommand _command = new GripperCommand();
    private final GripperProgramNodePanel _gripperPanel;
    private final GripperClient _gripperClient;
    private ToolbarVisibilityModel _toolbarVisibilityModel;

    @Inject
    public UrGripperToolbarPanelSwitcher(GripperClient gripperClient, UserInteraction userInteraction, CommandRanges commandRanges,
                                         ProgramStoppedStateService programStoppedStateService,
                                         GripperEditActionFrameToolbarProvider gripperEditActionFrameToolbarProvider) {
        _gripperClient = gripperClient;
        _gripperPanel = new GripperProgramNodePanel(userInteraction, commandRanges, programStoppedStateService);
        _gripperPanel.setEditActionFrame(gripperEditActionFrameToolbarProvider.get());
        _command.setSpeed(DEFAULT_SPEED);
        _command.setForce(DEFAULT_FORCE);
        _command.addActionListener(new MoveGrippersOnCommandChange(_command, gripperClient));
        _toolbarPanel.add(_gripperPanel.getEditPanel(), BorderLayout.CENTER);
        _toolbarPanel.add(_statusLabel, BorderLayout.SOUTH);
        gripperClient.addObserver(new UpdateToolbarOnGripperChange(this));
    }

    /**
     * The position units and the show-toolbar option of the installation that is loaded.
     */
    void setInstallationServices(PositionUnitsService positionUnitsService, ToolbarVisibilityModel toolbarVisibilityModel) {
        _toolbarVisibilityModel = toolbarVisibilityModel;
        _gripperPanel.setPositionUnitsService(positionUnitsService);
        _gripperPanel.setCommandProgrammed(_command);
    }

    public void initializeContent() {
        updateContent();
    }

    public void openView() {
        updateContent();
    }

    public Component getSwitcherPanel() {
        return _switcherPanel;
    }

    /**
     * May be called from any thread; the panel changes on the event dispatch thread.
     */
    void updateContent() {
        SwingUtilities.invokeLater(this::showContent);
    }

    /**
     * A gripper can be reached while the client is connected to the driver and its last discovery
     * found an adaptive gripper.
     */
    private void showContent() {
        boolean accessible = _toolbarVisibilityModel != null && _toolbarVisibilityModel.isToolbarVisible()
                && _gripperClient.isConnected() && !_gripperClient.getAdaptiveGrippersSlaveIds().isEmpty();
        _statusLabel.setText(getStatusText());
        _switcherPanel.removeAll();
        _switcherPanel.add(accessible ? _toolbarPanel : new GripperToolbarInaccessiblePanel(), BorderLayout.CENTER);
        _switcherPanel.revalidate();
        _switcherPanel.repaint();
    }

    /**
     * One line per adaptive gripper, by gripper id, once the client has read its state.
     */
    private String getStatusText() {
        StringBuilder text = new StringBuilder("<html>");
        for (Gripper gripper : new TreeMap<>(GripperUtils.convertSlaveIdsMapToGripperIds(_gripperClient.getAdaptiveGrippers())).values()) {
            if (gripper.getObjectStatus() != null) {
                text.append(MessageFormat.format(GripperI18nManager.translate("Toolbar.Gripper.Status"), gripper.getGripperId(),
                        gripper.getPosition() * 100 / _gripperClient.getMaxValue(), getObjectStatusText(gripper.getObjectStatus()))).append("<br>");
            }
        }
        return text.append("</html>").toString();
    }

    private static String getObjectStatusText(ObjectStatus objectStatus) {
        switch (objectStatus) {
            case MOVING:
                return GripperI18nManager.translate("Toolbar.Gripper.Moving");
            case STOPPED_AT_POSITION:
                return GripperI18nManager.translate("Toolbar.Gripper.NoObject");
            default:
                return GripperI18nManager.translate("Toolbar.Gripper.ObjectDetected");
        }
    }
}
