package com.albevan.robot.ur.io;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URScript numbers the analog inputs in one range: analog_in[0] and [1] in the control box,
 * analog_in[2] and [3] on the tool. The tool's own functions count its inputs from 0.
 */
public class UrscriptAnalogInputNameParser {

    private static final Pattern ANALOG_INPUT_NAME = Pattern.compile("analog_in\\[(\\d+)]");
    private static final int FIRST_TOOL_ANALOG_INPUT = 2;

    /**
     * "analog_in[1]" gives 1; with useToolInput, "analog_in[3]" gives the tool input 1.
     */
    public int getInputIdFromName(boolean useToolInput, String defaultName) {
        Matcher matcher = ANALOG_INPUT_NAME.matcher(defaultName);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not the default name of an analog input: " + defaultName);
        }
        int inputNumber = Integer.parseInt(matcher.group(1));
        return useToolInput ? inputNumber - FIRST_TOOL_ANALOG_INPUT : inputNumber;
    }
}
