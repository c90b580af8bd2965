/*
 * Backs one gripper node in a robot program: it loads the node's GripperCommand from the model,
 * shows it in the node panel, builds the node's tree title and emits the robot script for it. The
 * constructor wires the panel to the installation node's units service and edit frame, and
 * registers the program-state listener and the lifecycle callbacks; getTitle redoes that wiring
 * each time it runs. openView and closeView open and close the dashboard connection around each
 * editing session. generateScript emits either hand-built legacy script lines or a rendered
 * template fed by a DTO built from the command, as the installation node chooses.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.common.base.Joiner;
import com.google.common.collect.Ordering;
import com.google.inject.Inject;
import com.albevan.gripper.domain.GripperCommand;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.gui.GripperEditActionFrame;
import com.albevan.gripper.gui.GripperProgramNodeView;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.robot.ur.polyscope.lifeCycleService.contributionLifecycle.ContributionUuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.LifecycleTrackableContribution;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleListener;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleService;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.script.templating.ScriptTemplateWriter;
import com.albevan.ur.DashboardClient;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GripperProgramNodeContribution implements ProgramNodeContribution, PolyscopeContributionLifecycleListener,
    LifecycleTrackableContribution {

  private static final Logger LOGGER = LoggerFactory.getLogger(GripperProgramNodeContribution.class);
  /**
   * Translated once when the class loads; the popup texts below are placed inside script string
   * literals by the legacy connection and activation checks.
   */
  private static final String DASHBOARD_CONNECTION_FAILED =
      GripperI18nManager.translate("Program.Node.Contribution.Error.DashboardConnectionFailed");
  private static final String POPUP_ERROR_GRIPPER_WORD =
      GripperI18nManager.translate("Program.Node.Contribution.Error.GripperWord");
  private static final String POPUP_ERROR_NO_CONNECTION_1 =
      GripperI18nManager.translate("Program.Node.Contribution.Error.NoConnection.Content");
  private static final String POPUP_ERROR_NO_CONNECTION_2 =
      GripperI18nManager.translate("Program.Node.Contribution.Error.NoConnection.Title");
  private static final String POPUP_ERROR_NOT_ACTIVATED_1 =
      GripperI18nManager.translate("Program.Node.Contribution.Error.NotActivated.Content");
  private static final String POPUP_ERROR_NOT_ACTIVATED_2 =
      GripperI18nManager.translate("Program.Node.Contribution.Error.NotActivated.Title");
  private static final String GRIPPER_ID_SELECTED = "gripper_{0}_selected = {1}";
  /**
   * Full scale of a gripper command in counts; appendGripperMove maps 0 to 100 percent onto 0 to
   * 255.
   */
  private static final double COUNT_MAXIMUM_VALUE = 255.0;
  private static final double PERCENT_MAXIMUM_VALUE = 100.0;
  /**
   * Returned by buildGripperString in place of the id suffix when the command is not defined.
   */
  private static final String EMPTY_STRING_TO_AVOID_POLYSCOPE_TITLE_TRUNCATE = "          ";
  private static final String GRIPPER_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Title");
  private final ProgramAPI _api;
  private final GripperProgramPresenter _gripperProgramPresenter;
  private final GripperProgramNodeView _programNodeView;
  private final GripperCommand _command;
  private final DashboardClient _dashboardClient;
  private final WriteToModelActionListener _writeToModelActionListener;
  private final ContributionUuid _contributionUuid;
  private final ScriptTemplateWriter<GripperScriptRenderer, GripperScriptTemplateDto> _gripperScriptTemplateWriter;
  private final GripperScriptTemplateDtoFactory _gripperScriptTemplateDtoFactory;
  private final RealtimeClientListenersService _listenerRegistrationService;
  private final NodeViewProgramStateListener _nodeViewProgramStateListener;
  /**
   * Not final: both fields are replaced from the installation node on every getTitle call as well
   * as in the constructor.
   */
  private PositionUnitsService _positionUnitsService;
  private GripperEditActionFrame _editActionFrame;

  @Inject
  public GripperProgramNodeContribution(ProgramAPI api, GripperProgramPresenter gripperProgramPresenter,
      GripperProgramNodeView programNodeView, DashboardClient dashboardClient, GripperCommand command,
      RealtimeClientListenersService listenerRegistrationService,
      PolyscopeContributionLifecycleService polyscopeContributionLifecycleService,
      ContributionUuidFactory contributionUuidFactory, WriteToModelActionListener writeToModelActionListener,
      ScriptTemplateWriter<GripperScriptRenderer, GripperScriptTemplateDto> gripperScriptTemplateWriter,
      GripperScriptTemplateDtoFactory gripperScriptTemplateDtoFactory) {

    _api = api;
    _gripperProgramPresenter = gripperProgramPresenter;
    _programNodeView = programNodeView;
    _dashboardClient = dashboardClient;
    _command = command;
    _gripperScriptTemplateWriter = gripperScriptTemplateWriter;
    _gripperScriptTemplateDtoFactory = gripperScriptTemplateDtoFactory;

    // Keeps the editor widgets locked while a program plays, even after openView has set their
    // initial state. The listener is dropped while the node is out of the program tree.
    _listenerRegistrationService = listenerRegistrationService;
    _nodeViewProgramStateListener = new NodeViewProgramStateListener(_programNodeView);
    listenerRegistrationService.addListener(_nodeViewProgramStateListener);
    // The id is built from the translated node title.
    _contributionUuid = contributionUuidFactory.createUniqueContributionUuid(GRIPPER_TITLE);
    // Registers this object as both the listener and the tracked contribution, which is what makes
    // contributionAddedToProgramTree and contributionRemovedFromProgramTree get called.
    polyscopeContributionLifecycleService.addPolyscopeContributionLifecycleListener(this, this);

    // Both calls reach the installation node through _api, so _api must already be assigned.
    setupPositionUnitsService();
    setupEditActionFrame();

    // Fills _command from the model before the write listener is set up with the same command and
    // the undo-redo manager; the listener is only attached to the command in
    // contributionAddedToProgramTree.
    _gripperProgramPresenter.importGripperParametersFromModel(_command);
    _writeToModelActionListener = writeToModelActionListener;
    _writeToModelActionListener.setup(command, api.getUndoRedoManager());
  }

  @Override
  public void openView() {
    // The set copy drops duplicate ids before they reach the units service.
    Set<Integer> gripperIds = new HashSet<Integer>(_command.getGripperIds());
    _positionUnitsService.setGripperIds(gripperIds);

    // A failed connect is only logged; the view still opens and the running check below is still
    // made.
    try {
      _dashboardClient.connect();
    } catch (IOException ex) {
      LOGGER.error(DASHBOARD_CONNECTION_FAILED, ex);
    }
    _programNodeView.getProgramNodePanel().setCommandProgrammed(_command);

    // Sets the starting widget state from the dashboard; afterwards NodeViewProgramStateListener
    // flips it on play and stop events.
    if (_dashboardClient.isProgramRunning()) {
      _programNodeView.getProgramNodePanel().setWidgetsEnabled(false);
    } else {
      _programNodeView.getProgramNodePanel().setWidgetsEnabled(true);
    }
    _programNodeView.getProgramNodePanel().onActivated();
  }

  @Override
  public void closeView() {
    // Pairs with connect in openView, so the dashboard connection is only open while the panel is
    // shown.
    _dashboardClient.close();
    _programNodeView.getProgramNodePanel().onDeactivated();
  }

  @Override
  public String getTitle() {
    // Re-reads the units service and edit frame from the installation node on each title request,
    // so the panel and the title follow the current installation settings.
    setupPositionUnitsService();
    setupEditActionFrame();
    return adjustProgramNodeName();
  }

  @Override
  public boolean isDefined() {
    return _command.isCommandDefined();
  }

  @Override
  public void generateScript(ScriptWriter writer) {
    // The installation node decides this on every script generation; both paths end with
    // writeChildren.
    if (getInstallationNode().isLegacyScriptUsed()) {
      appendLegacyScript(writer);
    } else {
      appendXmlRpcScript(writer);
    }
  }

  @Override
  public void contributionAddedToProgramTree() {
    // Command edits reach the model only while the node is in the tree; removal detaches both
    // listeners again.
    _command.addActionListener(_writeToModelActionListener);
    _listenerRegistrationService.addListener(_nodeViewProgramStateListener);
  }

  @Override
  public void contributionRemovedFromProgramTree() {
    _command.removeActionListener(_writeToModelActionListener);
    _listenerRegistrationService.removeListener(_nodeViewProgramStateListener);
  }

  @Override
  public ContributionUuid getContributionUuid() {
    return _contributionUuid;
  }

  private void appendErrorIfUnsupportedFeatureIsUsed(ScriptWriter writer) {
    // Only the legacy path calls this: with compliance on, the generated script shows a popup and
    // halts before any gripper command runs.
    if (_command.isRobotCompliant()) {
      writer.appendLine(
          "popup(\"The robot compliance option is enabled in a Gripper program node. This is not supported if the"
          + " installation uses the legacy script functions.\", \"Unsupported feature\", False, True, True)");
      writer.appendLine("halt");
    }
  }

  private void appendGripperConnectionCheck(ScriptWriter writer) {
    for (Integer slaveId : _command.getSlaveIds()) {
      // Slave id 9 is reported as gripper 1 and other ids are used as given; the script array is
      // zero-based, so gripper 1 checks gripper_connected[0].
      int gripperId = (slaveId.equals(9)) ? 1 : slaveId;
      writer.ifNotCondition("gripper_connected[" + (gripperId - 1) + "]");
      // Each unconnected gripper gets its own popup, built from the translated words inside script
      // string quotes.
      writer.appendLine("popup(\"" + POPUP_ERROR_GRIPPER_WORD + " " + gripperId + " " +
          POPUP_ERROR_NO_CONNECTION_1 + "\", \"" +
          POPUP_ERROR_NO_CONNECTION_2 + "\", False, True, True)");
      writer.end();
    }
  }

  private void appendGripperActivationCheck(ScriptWriter writer) {
    for (Integer slaveId : _command.getSlaveIds()) {
      // Same id mapping as the connection check; the id is passed to rq_is_gripper_activated as a
      // quoted string.
      int gripperId = (slaveId.equals(9)) ? 1 : slaveId;
      writer.ifNotCondition("rq_is_gripper_activated(\"" + gripperId + "\")");
      writer.appendLine("popup(\"" + POPUP_ERROR_GRIPPER_WORD + " " + gripperId + " " +
          POPUP_ERROR_NOT_ACTIVATED_1 + "\", \"" +
          POPUP_ERROR_NOT_ACTIVATED_2 + "\", False, True, True)");
      writer.end();
    }
  }

  private void appendGripperMove(ScriptWriter writer) {
    // Scales percent to counts and rounds: position 50 gives 50 / 100 * 255 = 127.5, rounded to
    // 128. Inputs from 0 to 100 stay within 0 to 255, so MessageFormat prints them as whole
    // numbers with no grouping separator.
    double positionInCounts = Math.round((_command.getPosition() / PERCENT_MAXIMUM_VALUE) * COUNT_MAXIMUM_VALUE);
    double speedInCounts = Math.round((_command.getSpeed() / PERCENT_MAXIMUM_VALUE) * COUNT_MAXIMUM_VALUE);
    double forceInCounts = Math.round((_command.getForce() / PERCENT_MAXIMUM_VALUE) * COUNT_MAXIMUM_VALUE);

    // Three separate passes: every gripper gets its request, then every request is waited on, and
    // only then is any rq_go_to sent.
    for (Integer gripperId : _command.getGripperIds()) {
      String setPositionSpeedAndForce =
          MessageFormat
              .format("rq_set_pos_spd_for({0}, {1}, {2}, \"{3}\")", positionInCounts, speedInCounts, forceInCounts,
                  gripperId);
      writer.appendLine(setPositionSpeedAndForce);
    }
    for (Integer gripperId : _command.getGripperIds()) {
      String waitForPositionSpeedAndForceRequest =
          MessageFormat
              .format("rq_wait_pos_spe_for_request({0}, {1}, {2}, \"{3}\")", positionInCounts, speedInCounts,
                  forceInCounts, gripperId);
      writer.appendLine(waitForPositionSpeedAndForceRequest);
    }
    for (Integer gripperId : _command.getGripperIds()) {
      writer.appendLine("rq_go_to(\"" + gripperId + "\")");
    }
  }

  private void appendGripperWaitForMotionCompleted(ScriptWriter writer) {
    // A non-blocking command emits no wait, so the script moves on while the grippers travel.
    if (_command.isBlocking()) {
      for (Integer gripperId : _command.getGripperIds()) {
        writer.appendLine("rq_wait(\"" + gripperId + "\")");
      }
    }
  }

  /**
   * Checks run in this order, so a command reporting closed wins over the others; only when none
   * of the three states match does the title show a position value.
   */
  private String adjustProgramNodeName() {
    Set<Integer> gripperIds = new HashSet<Integer>(_command.getGripperIds());

    if (_command.isGripperClosed()) {
      return getProgramNodeNameGripperClosed();
    } else if (_command.isGripperOpened()) {
      return getProgramNodeNameGripperOpened();
    } else if (_command.isGripperPositionUndefined()) {
      return getProgramNodeNameGripperPositionUndefined();
    } else {
      return getProgramNodeNameGripperBetweenOpenAndClose(gripperIds);
    }
  }

  private String getProgramNodeNameGripperClosed() {
    return MessageFormat.format("{0}{1}", GripperI18nManager.translate("Program.Node.Closed.Title"),
                                buildGripperString());
  }

  private String getProgramNodeNameGripperOpened() {
    return MessageFormat.format("{0}{1}", GripperI18nManager.translate("Program.Node.Opened.Title"),
                                buildGripperString());
  }

  private String getProgramNodeNameGripperPositionUndefined() {
    return MessageFormat.format("{0}{1}", GripperI18nManager.translate("Program.Node.Move.Title"),
                                buildGripperString());
  }

  private String getProgramNodeNameGripperBetweenOpenAndClose(Set<Integer> gripperIds) {
    String unitSymbol;
    double positionInUserUnits;
    positionInUserUnits =
        _positionUnitsService.convertPercentToUserUnitsForGripperIds(gripperIds, _command.getPosition());
    unitSymbol = _positionUnitsService.getUserUnitsSymbolForGripperIds(gripperIds);
    String format = getProgramNamePositionFormat(gripperIds);
    return MessageFormat.format(format, GripperI18nManager.translate("Program.Node.Move.Title"), positionInUserUnits,
                                unitSymbol, buildGripperString());
  }

  private String getProgramNamePositionFormat(Set<Integer> gripperIds) {
    // Millimetres and any other unit show whole numbers, inches up to two decimals: 12.7 mm prints
    // as 13, 0.5 in as 0.5.
    if (_positionUnitsService.isUnitsMillimetersForGripperIds(gripperIds)) {
      return "{0}{1, number,#}{2}{3}";
    } else if (_positionUnitsService.isUnitsInchesForGripperIds(gripperIds)) {
      return "{0}{1, number,#.##}{2}{3}";
    } else {
      return "{0}{1, number,#}{2}{3}";
    }
  }

  private String buildGripperString() {
    List<Integer> gripperIds;
    if (!_command.isCommandDefined()) {
      return EMPTY_STRING_TO_AVOID_POLYSCOPE_TITLE_TRUNCATE;
    }
    gripperIds = _command.getGripperIds();
    // leastOf with k equal to the size returns every id sorted ascending, duplicates kept: ids 3,
    // 1, 2 give " (1&2&3)".
    gripperIds = Ordering.natural().leastOf(gripperIds, gripperIds.size());
    return " (" + Joiner.on("&").join(gripperIds) + ")";

  }

  private void setupPositionUnitsService() {
    // The panel gets the same service instance the title code uses for conversion.
    _positionUnitsService = getInstallationNode().getPositionUnitsService();
    _programNodeView.getProgramNodePanel().setPositionUnitsService(_positionUnitsService);
  }

  private void setupEditActionFrame() {
    _editActionFrame = getInstallationNode().getGripperEditActionFrame();
    _programNodeView.getProgramNodePanel().setEditActionFrame(_editActionFrame);
  }

  /**
   * Looked up through _api on every call rather than cached.
   */
  private GripperInstallationNodeContribution getInstallationNode() {
    return _api.getInstallationNode(
        GripperInstallationNodeContribution.class);
  }

  private void appendLegacyScript(ScriptWriter writer) {
    // The order fixes the emitted script: the compliance halt and the connection and activation
    // popups come before any motion command.
    appendErrorIfUnsupportedFeatureIsUsed(writer);
    appendGripperConnectionCheck(writer);
    appendGripperActivationCheck(writer);
    appendGripperMove(writer);
    appendGripperWaitForMotionCompleted(writer);
    writer.writeChildren();
  }

  private void appendXmlRpcScript(ScriptWriter writer) {
    // On this path the compliance flag, ids and motion values all reach the script through the DTO
    // made from the current command.
    _gripperScriptTemplateWriter.applyTemplateAndAppendToScriptWriter(writer, _gripperScriptTemplateDtoFactory
        .create(_command));
    writer.writeChildren();
  }
}
