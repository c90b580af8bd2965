package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.DigitalOutputScriptAddressProvider;
import com.albevan.robot.core.io.DigitalOutputType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The number in the default name: URScript numbers the control box outputs digital_out[0] to [7]
 * and the tool outputs digital_out[8] and [9] in one range, so the number alone tells both apart.
 */
public class UrDigitalOutputScriptAddressProvider implements DigitalOutputScriptAddressProvider {

    private static final Pattern DIGITAL_OUTPUT_NAME = Pattern.compile("digital_out\\[(\\d+)]");

    @Override
    public String getOutputScriptAddress(String defaultOutputName, DigitalOutputType outputType) {
        Matcher matcher = DIGITAL_OUTPUT_NAME.matcher(defaultOutputName);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not the default name of a digital output: " + defaultOutputName);
        }
        return matcher.group(1);
    }
}
