/*
 * Turns a PowerPickInstallationScriptDto into URScript by replacing two placeholders in a
 * classpath template. One is a comma-separated list of the active zone ids. The other is one
 * if-branch per zone that has an input, returning the vacuum level read from that input.
 */
package com.albevan.vacuum.infra.robot.installation.powerPick.script;

import com.albevan.robot.ur.script.templating.ScriptTemplateRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Fills the PowerPick installation template: the active zones, and for each zone that has an input
 * the line that reads its vacuum level.
 */
public class PowerPickInstallationScriptRenderer implements ScriptTemplateRenderer<PowerPickInstallationScriptDto> {

    private static final String TEMPLATE = "/com/albevan/vacuum/script/powerpick_installation";
    /**
     * For zone 2 on tool input 1 the branch returns (get_tool_analog_in(1) - 1.0) * 25.0, so a
     * reading of 1.0 gives 0 and a reading of 5.0 gives 100.
     */
    private static final String VACUUM_LEVEL_OF_ZONE = "  if zone_id == %d:\n    return (%s(%d) - 1.0) * 25.0\n  end\n";

    @Override
    public String getTemplatedScript(PowerPickInstallationScriptDto dto) {
        // Zones [1, 2, 3] become "1, 2, 3"; an empty list gives an empty string.
        String activeZoneIds = dto.getActiveZoneIds().stream().map(String::valueOf).collect(Collectors.joining(", "));
        StringBuilder vacuumLevelOfZones = new StringBuilder();
        for (Map.Entry<Integer, Integer> zoneInput : dto.getVacuumLevelInputs().entrySet()) {
            vacuumLevelOfZones.append(String.format(VACUUM_LEVEL_OF_ZONE, zoneInput.getKey(), dto.getReadAnalogInFunctionName(), zoneInput.getValue()));
        }
        return readTemplate()
                .replace("<%activeZoneIds%>", activeZoneIds)
                .replace("<%vacuumLevelOfZones%>\n", vacuumLevelOfZones.toString());
    }

    private static String readTemplate() {
        try (InputStream stream = PowerPickInstallationScriptRenderer.class.getResourceAsStream(TEMPLATE)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            // getTemplatedScript declares no checked exception, so the read failure is rethrown
            // unchecked.
            throw new UncheckedIOException("Cannot read the PowerPick installation template", exception);
        }
    }
}
