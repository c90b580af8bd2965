/*
 * Connects the installation node to the gripper services. Opening and closing its view hands the
 * tabbed view controller the units and data-model services. Script generation goes to
 * GripperInstallationScriptWriter, with the script form read from the installation data model.
 * Program nodes fetch this node through the ProgramAPI and read the units service, the shared edit
 * frame and the legacy-script setting from it whenever they need them. The constructor also
 * registers a listener that reacts when a program stops.
 */
package com.albevan.gripper.infra.robot.installation;

import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.gui.GripperEditActionFrame;
import com.albevan.gripper.gui.installation.InstallationTabbedViewController;
import com.albevan.gripper.infra.gripper.GripperBackend;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.robot.GripperEditActionFrameProvider;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;
import com.albevan.gripper.infra.robot.service.toolbar.GripperEditActionFrameToolbarProvider;
import com.albevan.gripper.infra.robot.service.toolbar.ToolbarViewService;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;

/**
 * The gripper's installation node: its tabs while it is shown, its settings for the program nodes,
 * and the installation's part of the program script.
 */
public class GripperInstallationNodeContribution implements InstallationNodeContribution {

    /**
     * The installation's own data model, returned as is by getDataModel.
     */
    private final DataModel _dataModel;
    private final InstallationTabbedViewController _installationTabbedViewController;
    /**
     * Source of the single edit frame. It creates the frame on the first request and returns the
     * same object afterwards, so every program node that asks shares it.
     */
    private final GripperEditActionFrameProvider _gripperEditActionFrameProvider;
    private final PositionUnitsService _positionUnitsService;
    /**
     * Installation settings, including the legacy-script flag that this node and the program nodes
     * read at script time.
     */
    private final InstallationDataModelService _installationDataModelService;
    private final GripperInstallationScriptWriter _gripperInstallationScriptWriter;

    public GripperInstallationNodeContribution(InstallationAPIProvider apiProvider,
                                               DataModel dataModel,
                                               InstallationTabbedViewController installationTabbedViewController,
                                               GripperClient gripperClient,
                                               GripperEditActionFrameToolbarProvider gripperEditActionFrameToolbarProvider,
                                               GripperEditActionFrameProvider gripperEditActionFrameProvider,
                                               ToolbarViewService toolbarViewService,
                                               PositionUnitsService positionUnitsService,
                                               InstallationDataModelService installationDataModelService,
                                               GripperInstallationScriptWriter gripperInstallationScriptWriter,
                                               ViewAPIProvider viewApiProvider,
                                               GripperBackend gripperBackend,
                                               ResumeDriverGripperOnProgramStop resumeDriverGripperOnProgramStop,
                                               RealtimeClientListenersService realtimeClientListenersService,
                                               SequentialNumberFactory gripperNodeIdNumberFactory,
                                               GripperAutoScanPersistenceService gripperAutoScanPersistenceService) {
        _dataModel = dataModel;
        _installationTabbedViewController = installationTabbedViewController;
        _gripperEditActionFrameProvider = gripperEditActionFrameProvider;
        _positionUnitsService = positionUnitsService;
        _installationDataModelService = installationDataModelService;
        _gripperInstallationScriptWriter = gripperInstallationScriptWriter;
        // After this, each program stop reported by the realtime client reaches
        // ResumeDriverGripperOnProgramStop, which calls GripperClient.resumeDriverGripper.
        realtimeClientListenersService.addListener(resumeDriverGripperOnProgramStop);
    }

    @Override
    public void openView() {
        // Both services are passed on every activation; onDeactivated in closeView is the matching
        // step when the tabs are hidden.
        _installationTabbedViewController.onActivated(_positionUnitsService, _installationDataModelService);
    }

    @Override
    public void closeView() {
        _installationTabbedViewController.onDeactivated();
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // The form is read when the script is generated, so a changed setting applies to the next
        // generated program without rebuilding this node.
        _gripperInstallationScriptWriter.appendInstallationScript(writer, isLegacyScriptUsed());
    }

    public DataModel getDataModel() {
        return _dataModel;
    }

    /**
     * The XML-RPC form is always on (its feature switch is forced), so the user's choice decides.
     */
    public boolean isLegacyScriptUsed() {
        // Program nodes call this in their own generateScript as well. As long as the setting does
        // not change in between, the installation and program parts of one program use the same
        // form.
        return _installationDataModelService.getLegacyScriptEnabled();
    }

    /**
     * Program nodes reread this on every getTitle call and pass it to their editor panel.
     */
    public PositionUnitsService getPositionUnitsService() {
        return _positionUnitsService;
    }

    /**
     * Every call returns the provider's one frame, so program nodes all attach the same window.
     */
    public GripperEditActionFrame getGripperEditActionFrame() {
        return _gripperEditActionFrameProvider.get();
    }

    public InstallationDataModelService getInstallationDataModelService() {
        return _installationDataModelService;
    }
}
