/*
 * Builds the installation script from text resources. It loads the legacy or XML-RPC preamble and
 * fills its placeholders with the connected-gripper flags, the driver's host and port, and the
 * XML-RPC URL. It then appends the shared functions template and writes the result line by line.
 * The flags come from GripperClient's adaptive grippers at the moment of writing, so a gripper
 * found later appears only after the script is generated again. An unknown port becomes
 * IllegalStateException and an unreadable template UncheckedIOException; either one ends
 * appendInstallationScript.
 */
package com.albevan.gripper.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.gripper.infra.gripper.GripperBackendConnectionInfo;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;
import com.albevan.robot.ur.backend.PortNotFoundException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the installation's part of the program: the gripper_connected flags of grippers 1 to 4 and
 * the rq_* functions that the gripper program nodes call. Both forms define the same functions; they
 * differ in how a request reaches the driver, a socket (legacy) or its XML-RPC server.
 */
public class GripperInstallationScriptWriter {

    /**
     * Classpath folder of the templates. The names below are appended to it with no extension.
     */
    private static final String TEMPLATES_PATH = "/com/albevan/gripper/script/";
    private static final String LEGACY_PREAMBLE = "gripper_preamble_legacy";
    private static final String XMLRPC_PREAMBLE = "gripper_preamble_xmlrpc";
    private static final String FUNCTIONS = "gripper_preamble_functions";
    /**
     * One flag per gripper id from 1 to 4, in id order. The activate node reads this list from
     * index 0.
     */
    private static final int GRIPPER_COUNT = 4;

    private final GripperClient _gripperClient;
    private final GripperBackendConnectionInfo _gripperBackendConnectionInfo;
    private final XmlrpcServerConnectionInfo _xmlrpcServerConnectionInfo;

    @Inject
    public GripperInstallationScriptWriter(GripperClient gripperClient,
                                           GripperBackendConnectionInfo gripperBackendConnectionInfo,
                                           XmlrpcServerConnectionInfo xmlrpcServerConnectionInfo) {
        _gripperClient = gripperClient;
        _gripperBackendConnectionInfo = gripperBackendConnectionInfo;
        _xmlrpcServerConnectionInfo = xmlrpcServerConnectionInfo;
    }

    public void appendInstallationScript(ScriptWriter writer, boolean legacyScriptUsed) {
        // Each replace swaps every occurrence of its placeholder and leaves the text alone when
        // the placeholder is absent. The port is read for both forms, so an unknown port fails
        // either one.
        String preamble = readTemplate(legacyScriptUsed ? LEGACY_PREAMBLE : XMLRPC_PREAMBLE)
                .replace("<%gripperConnected%>", getGripperConnectedFlags())
                .replace("<%driverHost%>", _gripperBackendConnectionInfo.getHostname())
                .replace("<%driverPort%>", String.valueOf(getDriverPort()))
                .replace("<%xmlrpcUrl%>", _xmlrpcServerConnectionInfo.getUrl());
        // The functions template follows the preamble with no separator between them. \R splits on
        // any line break (\n, \r\n or \r), so each line reaches appendLine without its terminator.
        for (String line : (preamble + readTemplate(FUNCTIONS)).split("\\R")) {
            writer.appendLine(line);
        }
    }

    /**
     * The adaptive grippers known when the script is written, e.g. "True, False, True, False" for
     * grippers 1 and 3.
     */
    private String getGripperConnectedFlags() {
        List<String> flags = new ArrayList<>();
        for (int gripperId = 1; gripperId <= GRIPPER_COUNT; gripperId++) {
            flags.add(isConnected(gripperId) ? "True" : "False");
        }
        return String.join(", ", flags);
    }

    private boolean isConnected(int gripperId) {
        // Matches on each gripper's own id, not on the map's keys.
        return _gripperClient.getAdaptiveGrippers().values().stream()
                .anyMatch(gripper -> gripper.getGripperId() == gripperId);
    }

    private int getDriverPort() {
        try {
            return _gripperBackendConnectionInfo.getPort();
        } catch (PortNotFoundException exception) {
            // Unchecked, so it can leave appendInstallationScript, which declares no checked
            // exceptions.
            throw new IllegalStateException("The gripper driver's port is unknown", exception);
        }
    }

    private static String readTemplate(String name) {
        // try-with-resources closes the stream after the whole template is read, and the bytes are
        // decoded as UTF-8.
        try (InputStream stream = GripperInstallationScriptWriter.class.getResourceAsStream(TEMPLATES_PATH + name)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException("Cannot read the gripper script template " + name, exception);
        }
    }
}
