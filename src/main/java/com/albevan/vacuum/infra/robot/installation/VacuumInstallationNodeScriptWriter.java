/*
 * Builds the installation preamble from text templates on the classpath. It picks the legacy or
 * XML-RPC preamble and fills in the driver host, port and XML-RPC URL. It then appends the shared
 * functions template and writes the result line by line to PolyScope's ScriptWriter. A missing
 * template or an unknown driver port ends generation with an IOException, before any line is
 * written.
 */
package com.albevan.vacuum.infra.robot.installation;

import com.google.inject.Inject;
import com.albevan.gripper.infra.gripper.GripperBackendConnectionInfo;
import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;
import com.albevan.robot.ur.backend.PortNotFoundException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the ePick/AirPick installation's part of the program: the rq_vacuum_* functions that the
 * vacuum program nodes and the expression editor call. Both forms define the same functions; they
 * differ in how a request reaches the gripper driver, a socket (legacy) or its XML-RPC server.
 */
public class VacuumInstallationNodeScriptWriter {

    /**
     * The leading slash makes each template name resolve from the classpath root, not from this
     * class's package.
     */
    private static final String TEMPLATES_PATH = "/com/albevan/vacuum/script/";
    private static final String LEGACY_PREAMBLE = "vacuum_preamble_legacy";
    private static final String XMLRPC_PREAMBLE = "vacuum_preamble_xmlrpc";
    private static final String FUNCTIONS = "vacuum_preamble_functions";

    private final GripperBackendConnectionInfo _gripperBackendConnectionInfo;
    private final XmlrpcServerConnectionInfo _xmlrpcServerConnectionInfo;

    @Inject
    public VacuumInstallationNodeScriptWriter(GripperBackendConnectionInfo gripperBackendConnectionInfo,
                                              XmlrpcServerConnectionInfo xmlrpcServerConnectionInfo) {
        _gripperBackendConnectionInfo = gripperBackendConnectionInfo;
        _xmlrpcServerConnectionInfo = xmlrpcServerConnectionInfo;
    }

    public void generateScript(ScriptWriter writer, boolean legacyScriptUsed) throws IOException {
        // All three placeholders are replaced in whichever preamble is chosen, so the driver port
        // is looked up for the XML-RPC form as well.
        String preamble = readTemplate(legacyScriptUsed ? LEGACY_PREAMBLE : XMLRPC_PREAMBLE)
                .replace("<%driverHost%>", _gripperBackendConnectionInfo.getHostname())
                .replace("<%driverPort%>", getDriverPort())
                .replace("<%xmlrpcUrl%>", _xmlrpcServerConnectionInfo.getUrl());
        // The regex \R splits on \n, \r\n or \r, so templates with any line ending give the same
        // lines. The preamble is joined straight to the functions text, so the preamble's last
        // line ends where the functions' first line begins.
        for (String line : (preamble + readTemplate(FUNCTIONS)).split("\\R")) {
            writer.appendLine(line);
        }
    }

    private String getDriverPort() throws IOException {
        try {
            return String.valueOf(_gripperBackendConnectionInfo.getPort());
        } catch (PortNotFoundException exception) {
            throw new IOException("The gripper driver's port is unknown", exception);
        }
    }

    private static String readTemplate(String name) throws IOException {
        try (InputStream stream = VacuumInstallationNodeScriptWriter.class.getResourceAsStream(TEMPLATES_PATH + name)) {
            // getResourceAsStream returns null for a missing resource instead of throwing, hence
            // this check.
            if (stream == null) {
                throw new IOException("No vacuum script template " + name);
            }
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
