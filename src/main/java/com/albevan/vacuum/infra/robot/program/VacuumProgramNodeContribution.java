/*
 * Represents one vacuum gripper command in the robot program tree. When the gripper model is
 * PowerPick, it passes its title, definedness and script to a PowerPick contribution; otherwise it
 * builds them itself. The constructor registers this object with the lifecycle service and gives
 * it to the tree-node service. Being added to the tree subscribes a change listener and copies the
 * installation's gripper model into the node model, and being removed unsubscribes that listener.
 * If the tree is not yet built for the current model, isDefined schedules defineProgramTree on the
 * Swing event thread, which builds the child nodes and reopens the view.
 */
package com.albevan.vacuum.infra.robot.program;

import com.google.common.base.Joiner;
import com.google.common.collect.Ordering;
import com.google.inject.Inject;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionRetentiveModel;
import com.albevan.robot.ur.polyscope.lifeCycleService.contributionLifecycle.ContributionUuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.LifecycleTrackableContribution;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleListener;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleService;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.VacuumInstallationModel;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.infra.UrPowerPickTreeNodeService;
import com.albevan.vacuum.powerPick.model.UrPowerPickProgramModel;
import com.albevan.vacuum.service.VacuumGripperModelChangeNotifier;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.albevan.vacuum.ui.program.VacuumMainPresenter;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

/**
 * Serves as both the tracked contribution and its own lifecycle listener, so the added and removed
 * callbacks below fire for this very node.
 */
public class VacuumProgramNodeContribution implements ProgramNodeContribution, LifecycleTrackableContribution, PolyscopeContributionLifecycleListener {
   private static final String VACUUM_PROGRAM_NODE_TITLE = VacuumI18nManager.translate("Vacuum.Program.Title");
   private static final String VACUUM_PROGRAM_NODE_RELEASE_TITLE = VacuumI18nManager.translate("Vacuum.Program.Command.Release.Title");
   private static final String VACUUM_PROGRAM_NODE_GRIP_TITLE = VacuumI18nManager.translate("Vacuum.Program.Command.Grip.Title");
   private static final String NODE_NAME = "Vacuum";

   private final VacuumMainPresenter _mainPresenter;
   private final ProgramAPI _programApi;
   private final ContributionUuid _contributionUuid;
   private final VacuumGripperModelChangeNotifier _vacuumGripperModelChangeNotifier;

   private final UrVacuumModel _model;
   private final UrPowerPickProgramModel _powerPickModel;
   private final UrDeviceSelectionRetentiveModel _deviceSelectionModel;

   private final VacuumScriptWriter _scriptWriter;

   private final PowerPickProgramNodeContribution _powerPickProgramNodeContribution;

   private final UrPowerPickTreeNodeService _powerPickTreeNodeService;

   private ProgramNodeModelChangeListener _vacuumModelChangeListener;

   @Inject
   VacuumProgramNodeContribution(VacuumViewPresenterProvider vacuumViewPresenterProvider, ProgramAPI programApi,
                                 PolyscopeContributionLifecycleService polyscopeContributionLifecycleService,
                                 ContributionUuidFactory contributionUuidFactory,
                                 VacuumGripperModelChangeNotifier vacuumGripperModelChangeNotifier, UrVacuumModel model,
                                 UrPowerPickProgramModel powerPickModel, UrDeviceSelectionRetentiveModel deviceSelectionModel,
                                 VacuumScriptWriter scriptWriter, PowerPickProgramNodeContribution powerPickProgramNodeContribution,
                                 UrPowerPickTreeNodeService powerPickTreeNodeService) {
      _mainPresenter = vacuumViewPresenterProvider.getMainPresenter();
      _programApi = programApi;
      _vacuumGripperModelChangeNotifier = vacuumGripperModelChangeNotifier;

      _model = model;
      _powerPickModel = powerPickModel;
      _deviceSelectionModel = deviceSelectionModel;
      _scriptWriter = scriptWriter;

      _powerPickProgramNodeContribution = powerPickProgramNodeContribution;

      // The UUID is created once per instance from the fixed node name.
      _contributionUuid = contributionUuidFactory.createUniqueContributionUuid(NODE_NAME);
      // This object is passed as both contribution and listener, which is what routes
      // contributionAddedToProgramTree and contributionRemovedFromProgramTree back here.
      polyscopeContributionLifecycleService.addPolyscopeContributionLifecycleListener(this, this);

      _powerPickTreeNodeService = powerPickTreeNodeService;
      // Gives the tree-node service a reference to this node; the child-node edits in
      // generateProgramTreeAccordingToVacuumGripperModel go through that service.
      _powerPickTreeNodeService.setContribution(this);
   }

   @Override
   public void openView() {
      // The installation-derived models are looked up again on every open, so the view gets the
      // installation's current state rather than state captured at construction.
      _mainPresenter.onActivated(_model, getVacuumInstallationModel(), _deviceSelectionModel, _powerPickModel, getPowerPickInstallationModel(), _powerPickTreeNodeService);
   }

   @Override
   public void closeView() {
      _mainPresenter.onDeactivated();
   }

   @Override
   public String getTitle() {
      // A PowerPick node takes its whole title from the PowerPick contribution and gets no action
      // text or device suffix.
      if (isPowerPick()) {
         return _powerPickProgramNodeContribution.getTitle();
      }

      // Example: devices 3 and 1 selected with a grip action gives "<title> <grip title> (1 & 3)".
      // The suffix begins with its own space.
      return String.format("%s %s%s", VACUUM_PROGRAM_NODE_TITLE, getActionText(), buildUsedDeviceIdsString());
   }

   @Override
   public boolean isDefined() {
      VacuumGripperModel vacuumGripperModel = getVacuumGripperModel();

      if (_model.isProgramTreeDefinedForModel(vacuumGripperModel)) {
         // This is a reference comparison: while the node's stored gripper model differs from the
         // installation's current one, the node stays undefined until updateProgramTree or a
         // re-add brings them back in line.
         if (vacuumGripperModel != getVacuumGripperModelFromInstallation()) {
            return false;
         }

         if (isPowerPick()) {
            return _powerPickProgramNodeContribution.isDefined();
         }

         // A command that is not PowerPick needs at least one selected device to be defined.
         return _deviceSelectionModel.getSelectedDevicesCount() >= 1;
      } else {
         // The tree is not built yet, so the build is scheduled and the node reports undefined for
         // now; once the deferred pass sets the flag, later calls take the branch above.
         defineProgramTree();
      }

      return false;
   }

   @Override
   public void generateScript(ScriptWriter writer) {
      // Script generation uses the same PowerPick split as the title and definedness checks.
      if (isPowerPick()) {
         _powerPickProgramNodeContribution.generateScript(writer);
      } else {
         _scriptWriter.appendScript(writer);
      }
   }

   @Override
   public ContributionUuid getContributionUuid() {
      return _contributionUuid;
   }

   @Override
   public void contributionAddedToProgramTree() {
      // A new listener is created on each add and replaces the stored reference, so removal
      // unsubscribes only the most recent one.
      _vacuumModelChangeListener = new ProgramNodeModelChangeListener(this);
      _vacuumGripperModelChangeNotifier.addListener(_vacuumModelChangeListener);

      // Syncing here makes the reference comparison in isDefined start out equal.
      _model.setVacuumGripperModel(getVacuumGripperModelFromInstallation());
   }

   @Override
   public void contributionRemovedFromProgramTree() {
      _vacuumGripperModelChangeNotifier.removeListener(_vacuumModelChangeListener);
   }

   public void defineProgramTree() {
      // The check is repeated inside the deferred task because several isDefined calls can queue
      // tasks before the first one runs; the flag is set before generating, so only the first
      // queued task builds the tree.
      SwingUtilities.invokeLater(() -> {
         VacuumGripperModel vacuumGripperModel = getVacuumGripperModel();
         if (!_model.isProgramTreeDefinedForModel(vacuumGripperModel)) {
            _model.setProgramTreeDefinedForModel(vacuumGripperModel);
            generateProgramTreeAccordingToVacuumGripperModel();
            refreshView();
         }
      });
   }

   /**
    * Unlike defineProgramTree, this runs at once on the caller's thread, neither reads nor sets
    * the built flag, and does not refresh the view.
    */
   public void updateProgramTree(VacuumGripperModel vacuumGripperModel) {
      _model.setVacuumGripperModel(vacuumGripperModel);
      generateProgramTreeAccordingToVacuumGripperModel();
   }

   public boolean isPowerPick() {
      return VacuumGripperModel.isPowerPick(getVacuumGripperModel());
   }

   private void generateProgramTreeAccordingToVacuumGripperModel() {
      if (isPowerPick()) {
         // The target-not-reached node is present exactly when the PowerPick model must wait for
         // vacuum.
         _powerPickTreeNodeService.setTargetNotReachedNodePresent(_powerPickModel.mustWaitForVacuum());
      } else {
         // Any other gripper model gets a placeholder comment node instead.
         _powerPickTreeNodeService.addVacuumPlaceholderCommentNode();
      }
   }

   private void refreshView() {
      // Closing before opening makes the presenter deactivate and then reactivate with freshly
      // fetched models.
      closeView();
      openView();
   }

   private VacuumGripperModel getVacuumGripperModel() {
      return _model.getVacuumGripperModel();
   }

   private VacuumGripperModel getVacuumGripperModelFromInstallation() {
      return getInstallationNode().getVacuumGripperModel();
   }

   private PowerPickInstallationModel getPowerPickInstallationModel() {
      return getInstallationNode().getPowerPickInstallationModel();
   }

   private VacuumInstallationModel getVacuumInstallationModel() {
      return getInstallationNode().getUrVacuumInstallationModel();
   }

   private VacuumInstallationNodeContribution getInstallationNode(){
      return _programApi.getInstallationNode(VacuumInstallationNodeContribution.class);
   }

   private String getActionText() {
      String actionText = "";
      // Any action other than RELEASE or GRIP gives an empty string, which leaves two spaces in
      // the title, e.g. "<title>  (1)".
      if (_model.getAction().equals(VacuumCommandAction.RELEASE)) {
         actionText = VACUUM_PROGRAM_NODE_RELEASE_TITLE;
      } else if (_model.getAction().equals(VacuumCommandAction.GRIP)) {
         actionText = VACUUM_PROGRAM_NODE_GRIP_TITLE;
      }
      return actionText;
   }

   private String buildUsedDeviceIdsString() {
      Map<Integer, Boolean> deviceSelection = _deviceSelectionModel.getDevicesSelection();

      // Only devices mapped to true count as used.
      List<Integer> deviceIds = deviceSelection.entrySet().stream()
              .filter(entry -> entry.getValue().equals(true))
              .map(Map.Entry::getKey)
              .collect(Collectors.toList());

      // Taking leastOf with k equal to the list size returns the whole list in ascending order,
      // e.g. [3, 1] becomes [1, 3].
      deviceIds = Ordering.natural().leastOf(deviceIds, deviceIds.size());

      // With no device selected, the suffix is " ()".
      return " (" + Joiner.on(" & ").join(deviceIds) + ")";
   }
}
