/*
 * Renders a PowerPick script by loading the grip or release template from the classpath and
 * swapping each <%name%> placeholder for a value from the DTO. Output placeholders become one
 * set_standard_digital_out or set_tool_digital_out line per output. Level placeholders become a
 * conjunction of per-zone comparisons, and flags become True or False. Each call draws a fresh
 * number for <%id%>, so rendering the same DTO twice gives scripts that differ in that number.
 */
package com.albevan.vacuum.powerPick.infra.script;

import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.robot.ur.script.templating.ScriptTemplateRenderer;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDto;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Fills the PowerPick grip or release template of a DTO. The zones' levels are read through the
 * installation's rq_powerpick_vacuum_level; rq_target_vacuum_reached tells the nodes that follow
 * whether the level was reached. Each script gets its own number, so the threads it defines keep
 * their own names within a program.
 */
public class PowerPickScriptRenderer implements ScriptTemplateRenderer<PowerPickScriptDto> {

    private static final String GRIP_TEMPLATE = "/com/albevan/vacuum/script/powerpick_grip";
    private static final String RELEASE_TEMPLATE = "/com/albevan/vacuum/script/powerpick_release";
    /**
     * Translated once, when the class is initialised, and the same text goes into every script.
     */
    private static final String BELOW_MINIMUM_MESSAGE = VacuumI18nManager.translate("Vacuum.Program.PowerPick.BelowMinimumLevel.Message");
    /**
     * URScript numbers the control box outputs 0 to 7 and the tool outputs 8 and 9.
     */
    private static final int FIRST_TOOL_OUTPUT = 8;
    /**
     * Marks an output slot with no IO. setOutputs writes no line for it.
     */
    private static final int UNUSED_IO_ID = -1;

    /**
     * Each render consumes one number from this factory, whether or not the template contains
     * <%id%>.
     */
    private final SequentialNumberFactory _scriptNumberFactory;

    @Inject
    public PowerPickScriptRenderer(@Named("vacuumNodeIdNumberFactory") SequentialNumberFactory scriptNumberFactory) {
        _scriptNumberFactory = scriptNumberFactory;
    }

    @Override
    public String getTemplatedScript(PowerPickScriptDto dto) {
        // The action name is the receiver's argument, so a null action name selects the grip
        // template. So does any name other than the release action's.
        boolean release = VacuumCommandAction.RELEASE.getName().equals(dto.getVacuumAction());
        // String.replace swaps every occurrence, so a placeholder used several times gets the same
        // value each time. The output placeholders include their trailing newline, so an empty
        // output list leaves no blank line behind.
        return readTemplate(release ? RELEASE_TEMPLATE : GRIP_TEMPLATE)
                .replace("<%id%>", String.valueOf(_scriptNumberFactory.getNextNumber()))
                .replace("<%vacuumOn%>\n", setOutputs(dto.getVacuumOutputs(), true))
                .replace("<%vacuumOff%>\n", setOutputs(dto.getVacuumOutputs(), false))
                .replace("<%blowoffOn%>\n", setOutputs(dto.getBlowoffOutputs(), true))
                .replace("<%blowoffOff%>\n", setOutputs(dto.getBlowoffOutputs(), false))
                .replace("<%levelsAtTarget%>", allLevels(dto.getVacuumLevelMonitorZoneIds(), ">=", dto.getTargetVacuum()))
                .replace("<%levelsAtMinimum%>", allLevels(dto.getVacuumLevelMonitorZoneIds(), ">=", dto.getMinimumVacuum()))
                .replace("<%levelsAtThreshold%>", allLevels(dto.getVacuumLevelMonitorZoneIds(), "<=", dto.getReleaseVacuumThreshold()))
                .replace("<%targetVacuum%>", String.valueOf(dto.getTargetVacuum()))
                .replace("<%minimumVacuum%>", String.valueOf(dto.getMinimumVacuum()))
                .replace("<%releaseThreshold%>", String.valueOf(dto.getReleaseVacuumThreshold()))
                .replace("<%minimumDuration%>", String.valueOf(dto.getMinimumDurationSeconds()))
                .replace("<%timeout%>", String.valueOf(dto.getVacuumTimeout()))
                .replace("<%fixedWaitDuration%>", String.valueOf(dto.getFixedWaitDurationSeconds()))
                .replace("<%blowoffDuration%>", String.valueOf(dto.getBlowoffDurationSeconds()))
                .replace("<%mustWaitForVacuum%>", urScript(dto.mustWaitUntilTargetVacuumIsReached()))
                .replace("<%mustStopBelowMinimumVacuum%>", urScript(dto.mustStopProgramIfBelowMinimumVacuum()))
                .replace("<%waitForReleaseToComplete%>", urScript(dto.isWaitForReleaseToComplete()))
                .replace("<%blowoffEnabled%>", urScript(dto.isBlowoffEnabled()))
                .replace("<%waitForBlowoffToComplete%>", urScript(dto.isWaitForBlowoffToComplete()))
                .replace("<%belowMinimumMessage%>", BELOW_MINIMUM_MESSAGE);
    }

    /**
     * One line per output; an unused one (-1) is skipped.
     */
    private static String setOutputs(List<Integer> outputs, boolean on) {
        StringBuilder lines = new StringBuilder();
        for (int output : outputs) {
            if (output == UNUSED_IO_ID) {
                continue;
            }
            // Worked example: output 9 becomes set_tool_digital_out(1, True), while output 3
            // becomes set_standard_digital_out(3, True).
            if (output >= FIRST_TOOL_OUTPUT) {
                lines.append(String.format("set_tool_digital_out(%d, %s)\n", output - FIRST_TOOL_OUTPUT, urScript(on)));
            } else {
                lines.append(String.format("set_standard_digital_out(%d, %s)\n", output, urScript(on)));
            }
        }
        return lines.toString();
    }

    /**
     * E.g. "rq_powerpick_vacuum_level(1) >= 80 and rq_powerpick_vacuum_level(2) >= 80"; True when no
     * zone's level is read.
     */
    private static String allLevels(List<Integer> zoneIds, String comparison, int percent) {
        // Returning True keeps the substituted text a valid condition that holds at once.
        if (zoneIds.isEmpty()) {
            return "True";
        }
        // Example: zones [1, 2], "<=", 10 give rq_powerpick_vacuum_level(1) <= 10 and
        // rq_powerpick_vacuum_level(2) <= 10.
        return zoneIds.stream()
                .map(zoneId -> String.format("rq_powerpick_vacuum_level(%d) %s %d", zoneId, comparison, percent))
                .collect(Collectors.joining(" and "));
    }

    /**
     * URScript booleans are capitalised, unlike the output of Java's Boolean.toString.
     */
    private static String urScript(boolean value) {
        return value ? "True" : "False";
    }

    private static String readTemplate(String template) {
        // Try-with-resources closes the stream, and the whole template is decoded as UTF-8.
        try (InputStream stream = PowerPickScriptRenderer.class.getResourceAsStream(template)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            // Wrapping the checked exception lets getTemplatedScript implement the interface
            // without a throws clause.
            throw new UncheckedIOException("Cannot read the PowerPick template " + template, exception);
        }
    }
}
