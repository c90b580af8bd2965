/*
 * Serves as the vacuum installation node: it registers a URScript function when built, gives the
 * dashboard presenter its three models when the view opens, and writes the installation script.
 * Script generation branches on the stored gripper model. The PowerPick branch renders a template
 * from the PowerPick model; otherwise, the EPICK_AIRPICK writer runs and translated message
 * strings are appended. The legacy flag, the gripper model and the PowerPick check are all read
 * from the vacuum installation model at call time, so they follow the current DataModel.
 */
package com.albevan.vacuum.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.robot.ur.script.templating.ScriptTemplateWriter;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.WristOptionsModel;
import com.albevan.vacuum.infra.robot.installation.powerPick.UrPowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.installation.powerPick.script.PowerPickInstallationScriptDto;
import com.albevan.vacuum.infra.robot.installation.powerPick.script.PowerPickInstallationScriptDtoFactory;
import com.albevan.vacuum.infra.robot.installation.powerPick.script.PowerPickInstallationScriptRenderer;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.albevan.vacuum.ui.installation.VacuumInstallationDashboardPresenter;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.io.IOException;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VacuumInstallationNodeContribution implements InstallationNodeContribution {
    private static final Logger LOGGER = LoggerFactory.getLogger(VacuumInstallationNodeContribution.class);
    private static final String VACUUM_OBJECT_DETECTED_FUNCTION = "rq_is_vacuum_obj_detected";
    /**
     * These strings are translated once, when the class loads, so every script written later
     * carries the texts of that moment's language.
     */
    private static final String VACUUM_GRIP_CHECK_WARNING_TITLE = VacuumI18nManager.translate("Vacuum.Installation.GripCheckWarning.Title");
    private static final String VACUUM_GRIP_CHECK_WARNING_MESSAGE = VacuumI18nManager.translate("Vacuum.Installation.GripCheckWarning.Message");
    private static final String VACUUM_GRIP_TIMEOUT_WARNING_TITLE = VacuumI18nManager.translate("Vacuum.Installation.GripTimeoutWarning.Title");
    private static final String VACUUM_GRIP_TIMEOUT_WARNING_MESSAGE = VacuumI18nManager.translate("Vacuum.Installation.GripTimeoutWarning.Message");

    private final InstallationAPI _installationApi;
    private final VacuumInstallationNodeScriptWriter _ePickAirPickinstallationScriptWriter;
    private final ScriptTemplateWriter<PowerPickInstallationScriptRenderer, PowerPickInstallationScriptDto> _powerPickScriptTemplateWriter;
    private final UrVacuumInstallationModel _urVacuumInstallationModel;
    private final UrPowerPickInstallationModel _urPowerPickInstallationModel;
    private final WristOptionsModel _wristOptionsModel;
    private final VacuumInstallationDashboardPresenter _dashboardPresenter;
    private final PowerPickInstallationScriptDtoFactory _powerPickInstallationScriptDtoFactory;

    @Inject
    public VacuumInstallationNodeContribution(InstallationAPI installationApi,
                                              VacuumInstallationNodeScriptWriter ePickAirPickInstallationScriptWriter,
                                              ScriptTemplateWriter<PowerPickInstallationScriptRenderer, PowerPickInstallationScriptDto> powerPickScriptTemplateWriter,
                                              PowerPickInstallationScriptDtoFactory powerPickInstallationScriptDtoFactory,
                                              UrVacuumInstallationModel urVacuumInstallationModel,
                                              UrPowerPickInstallationModel urPowerPickInstallationModel,
                                              WristOptionsModel wristOptionsModel,
                                              VacuumSwingInstallationNodeViewProvider viewProvider) {
        _installationApi = installationApi;
        _ePickAirPickinstallationScriptWriter = ePickAirPickInstallationScriptWriter;
        _powerPickScriptTemplateWriter = powerPickScriptTemplateWriter;
        _powerPickInstallationScriptDtoFactory = powerPickInstallationScriptDtoFactory;
        _urVacuumInstallationModel = urVacuumInstallationModel;
        _urPowerPickInstallationModel = urPowerPickInstallationModel;
        _wristOptionsModel = wristOptionsModel;
        // Only the dashboard presenter is kept from the view provider; the provider itself is not
        // held.
        _dashboardPresenter = viewProvider.getDashboardPresenter();

        // Every new contribution adds the function again. A registration failure is logged inside
        // addScriptFunctions rather than aborting construction.
        addScriptFunctions();
    }

    @Override
    public void openView() {
        // Runs on every opening of the view, so the presenter is always handed this installation's
        // models.
        _dashboardPresenter.onActivated(_urVacuumInstallationModel, _wristOptionsModel, _urPowerPickInstallationModel);
    }

    @Override
    public void closeView() {
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // The gripper model decides the whole script. The PowerPick branch writes only the
        // rendered template, and only the other branch adds the translated strings.
        if (isPowerPick()) {
            // The DTO is built from the PowerPick model at generation time, so the script reflects
            // the settings as they stand now.
            PowerPickInstallationScriptDto powerPickScriptDto = _powerPickInstallationScriptDtoFactory.create(_urPowerPickInstallationModel);
            _powerPickScriptTemplateWriter.applyTemplateAndAppendToScriptWriter(writer, powerPickScriptDto);
        } else {
            try {
                // The legacy flag, read from the installation model, chooses which script the
                // writer produces.
                _ePickAirPickinstallationScriptWriter.generateScript(writer, isLegacyScriptUsed());
            } catch (IOException error) {
                // IOException is checked and this override declares none, so it is wrapped in an
                // unchecked exception and script generation fails.
                throw new RuntimeException("Error while generating vaccum installation script", error);
            }
            appendTranslatedStrings(writer);
        }
    }

    public boolean isLegacyScriptUsed() {
        return _urVacuumInstallationModel.isLegacyScriptEnabled();
    }

    public UrVacuumInstallationModel getUrVacuumInstallationModel() {
        return _urVacuumInstallationModel;
    }

    public VacuumGripperModel getVacuumGripperModel () {
        return _urVacuumInstallationModel.getVacuumGripperModel();
    }

    public PowerPickInstallationModel getPowerPickInstallationModel () {
        return _urPowerPickInstallationModel;
    }

    private void addScriptFunctions() {
        try {
            // No arguments are passed, so the function is added with an empty argument list.
            registerUrScriptFunction(VACUUM_OBJECT_DETECTED_FUNCTION);
        } catch (FunctionException functionException) {
            LOGGER.error("Adding gripper script functions failed.", functionException);
        }
    }

    private void registerUrScriptFunction(String functionName, String... arguments) throws FunctionException {
        // The varargs array goes through unchanged to the function model.
        _installationApi.getFunctionModel().addFunction(functionName, arguments);
    }

    private void appendTranslatedStrings(ScriptWriter writer) {
        // Each translated text becomes a quoted script variable. For example, a title of Check
        // grip yields the line vacuumGripCheckWarningTitle = "Check grip".
        writer.appendLine(MessageFormat.format("vacuumGripCheckWarningTitle = \"{0}\"", VACUUM_GRIP_CHECK_WARNING_TITLE));
        writer.appendLine(MessageFormat.format("vacuumGripCheckWarningMessage = \"{0}\"", VACUUM_GRIP_CHECK_WARNING_MESSAGE));
        writer.appendLine(MessageFormat.format("vacuumGripTimeoutTitle = \"{0}\"", VACUUM_GRIP_TIMEOUT_WARNING_TITLE));
        writer.appendLine(MessageFormat.format("vacuumGripTimeoutMessage = \"{0}\"", VACUUM_GRIP_TIMEOUT_WARNING_MESSAGE));
    }

    public boolean isPowerPick() {
        // The gripper model is read from the DataModel on every call, so a newly selected model
        // takes effect on the next check.
        return VacuumGripperModel.isPowerPick(getVacuumGripperModel());
    }

    /**
     * True when the tool's analog input pins read a PowerPick's vacuum levels, so they can't be the
     * grippers' serial link.
     */
    public boolean areToolAnalogInputsUsed() {
        // Because of short-circuiting, the PowerPick tool input setting only matters when a
        // PowerPick is selected.
        return isPowerPick() && _urPowerPickInstallationModel.useToolInputs();
    }
}
