package com.albevan.gripper.infra.gripper;

import com.albevan.gripper.domain.exception.GripperCommandException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;

/**
 * The gripper driver's line protocol: one request line, one reply line (see CommandParser).
 * Requests are "GET NAME" and "SET NAME value" for the driver, "GET G slave REGISTER" and
 * "SET G slave REGISTER value" for one gripper. A failed link is a GripperCommandException caused
 * by the IOException.
 */
public class GripperDriverCommands {

    private static final String GRIPPER = "G";

    public CommandResponse executeGetCommand(DriverCommand command, BufferedReader reader, BufferedWriter writer) throws GripperCommandException {
        return execute("GET " + command.name(), reader, writer);
    }

    public boolean executeSetCommand(DriverCommand command, String value, BufferedReader reader, BufferedWriter writer) throws GripperCommandException {
        return execute("SET " + command.name() + " " + value, reader, writer).getStatus() == CommandResponse.Status.OK;
    }

    public CommandResponse executeGripperGetCommand(int slaveId, String register, BufferedReader reader, BufferedWriter writer) throws GripperCommandException {
        return execute("GET " + GRIPPER + " " + slaveId + " " + register, reader, writer);
    }

    public CommandResponse executeGripperSetCommand(int slaveId, String register, String value, BufferedReader reader, BufferedWriter writer) throws GripperCommandException {
        return execute("SET " + GRIPPER + " " + slaveId + " " + register + " " + value, reader, writer);
    }

    private CommandResponse execute(String request, BufferedReader reader, BufferedWriter writer) throws GripperCommandException {
        try {
            writer.write(request.trim());
            writer.newLine();
            writer.flush();
            String reply = reader.readLine();
            if (reply == null) {
                throw new EOFException("The gripper driver closed the connection");
            }
            return CommandParser.parseResponse(reply);
        } catch (IOException exception) {
            throw new GripperCommandException("No reply from the gripper driver to: " + request.trim(), exception);
        }
    }
}
