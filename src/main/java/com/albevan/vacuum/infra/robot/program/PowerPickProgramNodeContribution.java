/*
 * Program-tree node for a PowerPick grip or release command, giving its title, whether it is
 * defined, and its generated script. It combines the node's own program model with the PowerPick
 * installation model, which it fetches from the vacuum installation node on each use. A
 * zone-selection service checks which selected zones are active. During script generation, a DTO
 * factory builds runtime data from both models, a template writer turns that data into script, and
 * the child nodes' script is then written after it.
 */
package com.albevan.vacuum.infra.robot.program;

import com.google.common.base.Joiner;
import com.google.common.collect.Ordering;
import com.google.inject.Inject;
import com.albevan.robot.ur.script.templating.ScriptTemplateWriter;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.infra.UrPowerPickTreeNodeService;
import com.albevan.vacuum.powerPick.infra.script.PowerPickScriptRenderer;
import com.albevan.vacuum.powerPick.infra.script.UrPowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDto;
import com.albevan.vacuum.powerPick.model.UrPowerPickProgramModel;
import com.albevan.vacuum.powerPick.service.PowerPickCommandZoneSelectionService;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.List;

public class PowerPickProgramNodeContribution {

    private static final String POWERPICK_PROGRAM_NODE_TITLE = "PowerPick";
    private static final String VACUUM_PROGRAM_NODE_RELEASE_TITLE = VacuumI18nManager.translate("Vacuum.Program.Command.Release.Title");
    private static final String VACUUM_PROGRAM_NODE_GRIP_TITLE = VacuumI18nManager.translate("Vacuum.Program.Command.Grip.Title");
    private static final String AUTOMATIC_PALLETIZER_ZONES_TITLE = VacuumI18nManager.translate("Vacuum.Program.Command.AutomaticPalletizerZones.TitleInTree");

    private final ProgramAPI _programApi;
    private final UrPowerPickProgramModel _model;
    private final ScriptTemplateWriter<PowerPickScriptRenderer, PowerPickScriptDto> _scriptTemplateWriter;
    private final UrPowerPickScriptDtoFactory _scriptDtoFactory;
    private final PowerPickCommandZoneSelectionService _commandZoneSelectionService;
    private final UrPowerPickTreeNodeService _powerPickTreeNodeService;

    @Inject
    public PowerPickProgramNodeContribution(
            ProgramAPI programApi,
            UrPowerPickProgramModel model,
            ScriptTemplateWriter<PowerPickScriptRenderer, PowerPickScriptDto> scriptTemplateWriter,
            UrPowerPickScriptDtoFactory scriptDtoFactory,
            PowerPickCommandZoneSelectionService commandZoneSelectionService,
            UrPowerPickTreeNodeService powerPickTreeNodeService) {
        _programApi = programApi;
        _model = model;
        _scriptTemplateWriter = scriptTemplateWriter;
        _scriptDtoFactory = scriptDtoFactory;
        _commandZoneSelectionService = commandZoneSelectionService;
        _powerPickTreeNodeService = powerPickTreeNodeService;
    }

    public String getTitle() {
        // Example: a grip command on zones 2 and 1 gives "PowerPick", then the translated grip
        // title, then "(1 & 2)". If the action is neither grip nor release, the middle part is an
        // empty string.
        return String.format("%s %s %s", POWERPICK_PROGRAM_NODE_TITLE, getActionText(), buildUsedZoneIdsString());
    }

    public boolean isDefined() {
        // Both conditions must hold: at least one selected zone must be usable, and choosing
        // automatic palletizer zones requires every zone to be active.
        return isAtLeastOnePowerPickZoneSelectedAndActive() &&
                isProperlyConfiguredForAutomaticPalletizerZones();
    }

    private boolean isProperlyConfiguredForAutomaticPalletizerZones() {
        PowerPickInstallationModel powerPickInstallationModel = getPowerPickInstallationModel();
        boolean modelSupportsAutomaticPalletizerZones = powerPickInstallationModel.isModelThatSupportsAutomaticPalletizerZones();

        // Whether automatic zones count as used depends on the installed model's support, which is
        // passed into the program model.
        if (_model.isAutomaticPalletizerZonesUsed(modelSupportsAutomaticPalletizerZones)) {
            return powerPickInstallationModel.areAllZonesActive();
        }

        // When automatic zones are not used, the active-zone count puts no limit on this check.
        return true;
    }

    public void generateScript(ScriptWriter writer) {

        // When the command waits for vacuum, the tree-node service is called before any script is
        // written.
        if (_model.mustWaitForVacuum()) {
            _powerPickTreeNodeService.assignScriptToFolder();
        }

        PowerPickScriptDto powerPickScriptDto =
                _scriptDtoFactory.createForRuntime(_model.getVacuumAction(), _model, getPowerPickInstallationModel());

        // The template output goes to the writer before writeChildren, so the child nodes' script
        // follows this node's command.
        _scriptTemplateWriter.applyTemplateAndAppendToScriptWriter(writer, powerPickScriptDto);
        writer.writeChildren();
    }

    private String getActionText() {
        // Stays empty for any action other than RELEASE or GRIP.
        String actionText = "";
        VacuumCommandAction action = _model.getVacuumAction();

        if (VacuumCommandAction.RELEASE == action) {
            actionText = VACUUM_PROGRAM_NODE_RELEASE_TITLE;
        } else if (VacuumCommandAction.GRIP == action) {
            actionText = VACUUM_PROGRAM_NODE_GRIP_TITLE;
        }

        return actionText;
    }

    private boolean isAtLeastOnePowerPickZoneSelectedAndActive() {
        return _commandZoneSelectionService.isPowerPickProperlySetToBeCommanded(
                getPowerPickInstallationModel(),
                _model.getZonesSelection());
    }

    private String buildUsedZoneIdsString() {
        // With automatic palletizer zones in use, the title shows that label in brackets instead
        // of zone numbers.
        if (_model.isAutomaticPalletizerZonesUsed(getPowerPickInstallationModel().isModelThatSupportsAutomaticPalletizerZones())) {
            return String.format("(%s)", AUTOMATIC_PALLETIZER_ZONES_TITLE);
        }

        List<Integer> zoneSelectionIds = _commandZoneSelectionService.getSelectedAndActiveGripZoneIds(
                getPowerPickInstallationModel().getNumberOfActiveZones(),
                _model.getZonesSelection());
        // Asking for as many least elements as the list holds returns the whole list sorted
        // ascending, so [2, 1] becomes [1, 2]. An empty selection ends up as "()".
        List<Integer> zoneIds = Ordering.natural().leastOf(zoneSelectionIds, zoneSelectionIds.size());

        return "(" + Joiner.on(" & ").join(zoneIds) + ")";
    }

    private PowerPickInstallationModel getPowerPickInstallationModel() {
        // No reference is cached; each call looks up the installation node, so installation
        // changes show up at once.
        return getInstallationNode().getPowerPickInstallationModel();
    }

    private VacuumInstallationNodeContribution getInstallationNode() {
        return _programApi.getInstallationNode(VacuumInstallationNodeContribution.class);
    }
}
