package com.albevan.gripper.infra.gripper;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the gripper driver's replies: a line "OK", "OK contents" or "ERROR message".
 */
public final class CommandParser {

    private static final String OK = "OK";

    private CommandParser() {
    }

    public static CommandResponse parseResponse(String line) {
        String[] parts = line.trim().split(" ", 2);
        String contents = parts.length > 1 ? parts[1] : "";
        return new CommandResponse(parts[0].equals(OK) ? CommandResponse.Status.OK : CommandResponse.Status.ERROR, contents);
    }

    /**
     * The SLAVE_ID contents: slave ids separated by spaces, e.g. "9 2"; empty when none.
     */
    public static List<Integer> parseDiscoverGrippers(String contents) {
        List<Integer> slaveIds = new ArrayList<>();
        for (String slaveId : Splitter.on(' ').omitEmptyStrings().trimResults().split(contents)) {
            slaveIds.add(Integer.parseInt(slaveId));
        }
        return slaveIds;
    }

    public static String parseDriverStatus(String contents) {
        return contents.trim();
    }
}
