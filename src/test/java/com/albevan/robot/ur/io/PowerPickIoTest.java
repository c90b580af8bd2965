/*
 * Wires the UR I/O services over one StandInIOModel and checks the PowerPick path. An output
 * chosen by its user display name is mapped back to its default name and stored on a zone, then
 * switched on by a grip, and the zone's analog input is read as a vacuum percentage. A second test
 * checks how analog input names map to input numbers for standard and tool inputs.
 */
package com.albevan.robot.ur.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.robot.core.io.InputServiceException;
import com.albevan.vacuum.powerPick.model.UrGripZoneModel;
import com.albevan.vacuum.powerPick.service.PowerPickSingleZoneCommandService;
import com.albevan.vacuum.powerPick.service.PowerPickVacuumLevelReader;

import org.junit.jupiter.api.Test;

import standin.polyscope.StandInDataModel;
import standin.polyscope.StandInIOModel;

class PowerPickIoTest {

    /**
     * Every service in the test is built on this one model, so a value set on it is what those
     * services read and write.
     */
    private final StandInIOModel _ioModel = new StandInIOModel();
    private final IoFilterFactory _ioFilterFactory = new IoFilterFactory();

    @Test
    void zoneOutputChosenByTheUsersNameIsSwitchedOnAndItsVacuumLevelIsRead() throws Exception {
        _ioModel.get("digital_out[3]").setDisplayName("ppick_vacuum");
        ((StandInIOModel.AnalogInput) _ioModel.get("analog_in[2]")).setValue(3.0);
        UrGripZoneModel zone = new UrGripZoneModel(1, new StandInDataModel());
        UrDigitalOutputAliasNameService outputNames = new UrDigitalOutputAliasNameService(_ioModel, _ioFilterFactory);
        assertTrue(outputNames.canSelectPresetOutput(zone.getVacuumDigitalOutput(), "ppick_vacuum"));
        // The zone stores the default name digital_out[3], not the display name, and the grip
        // below then sets that output.
        zone.setVacuumDigitalOutput(outputNames.getDefaultNameFromAliasName("ppick_vacuum"));
        zone.setVacuumLevelAnalogInput("analog_in[2]");

        new PowerPickSingleZoneCommandService(new UrCombinedDigitalOutputService(_ioModel, _ioFilterFactory)).grip(zone);
        PowerPickVacuumLevelReader reader = new PowerPickVacuumLevelReader(
                new UrAnalogInputService(new UrInputServiceFactory(_ioModel, _ioFilterFactory), _ioFilterFactory));

        assertTrue(((StandInIOModel.DigitalOutput) _ioModel.get("digital_out[3]")).getValue());
        assertEquals(50.0, reader.getVacuumLevelInPercent(zone.getVacuumLevelAnalogInput()), 1e-9);
        // A zone whose input is not chosen yet has no level to read.
        assertThrows(InputServiceException.class, () -> reader.getVacuumLevelInPercent(""));
    }

    @Test
    void analogInputNameGivesTheNumberOfTheStandardOrOfTheToolInput() {
        UrscriptAnalogInputNameParser parser = new UrscriptAnalogInputNameParser();

        assertEquals(1, parser.getInputIdFromName(false, "analog_in[1]"));
        // With the tool flag set, analog_in[2] gives 0 and analog_in[3] gives 1, so tool numbers
        // count from analog_in[2]. Without the flag, analog_in[1] gives 1.
        assertEquals(0, parser.getInputIdFromName(true, "analog_in[2]"));
        assertEquals(1, parser.getInputIdFromName(true, "analog_in[3]"));
    }
}
