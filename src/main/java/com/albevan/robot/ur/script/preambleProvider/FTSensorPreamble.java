/*
 * Builds a UR script preamble from a classpath template by reading it line by line, joining the
 * lines with the platform line separator, and then filling in two placeholders. These are the
 * XML-RPC server URL and a node executor initialization timeout. The timeout is 2000 ms when
 * targeting URSim and 100 ms for a real robot.
 */
package com.albevan.robot.ur.script.preambleProvider;

import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTSensorPreamble  {
    private static final Logger LOGGER = LoggerFactory.getLogger(FTSensorPreamble.class);

    private static final int LINE_TAG_LENGTH = 2;

    private static final int NODE_EXECUTOR_INITIALIZATION_TIMEOUT_MS_URSIM = 2000;
    private static final int NODE_EXECUTOR_INITIALIZATION_TIMEOUT_MS_REAL_ROBOT = 100;

    public FTSensorPreamble() {
    }

    
    /**
     * Every line read gets a separator appended, so a non-empty result ends with one.
     */
    public String getScript(XmlrpcServerConnectionInfo xmlrpcServerConnectionInfo, boolean isUrSim) {
        String script = "";
        String lineSeparator = System.getProperty("line.separator");
        InputStream stream = null;

        int nodeExecutorInitializationTimeout = isUrSim? NODE_EXECUTOR_INITIALIZATION_TIMEOUT_MS_URSIM
                : NODE_EXECUTOR_INITIALIZATION_TIMEOUT_MS_REAL_ROBOT;

        try {
            stream = FTSensorPreamble.class.getResource("/com/albevan/robot/ur/script/preambleScript/ft_sensor_preamble").openStream();
            Scanner scanner = new Scanner(stream);
            while (scanner.hasNextLine()) {
                String nextLineString = scanner.nextLine();
                // Concatenation copies the whole string on each line, so cost grows quadratically
                // with template size.
                script += nextLineString;
                script += lineSeparator;
            }

            // Substitution runs only after the whole template is read; if reading throws, the
            // partial text is returned with placeholders still present.
            script = script.replace("<%xmlrpcServerUrl%>", xmlrpcServerConnectionInfo.getUrl());
            script = script.replace("<%NodeExecutorInitializationTimeout%>", String.valueOf(nodeExecutorInitializationTimeout));

        } catch (IOException ex) {
            LOGGER.error(null, ex);
        } finally {
            try {
                if (stream != null) {
                    // Closing in finally releases the stream even when reading fails, and a close
                    // failure is only logged.
                    stream.close();
                }
            } catch (IOException ex) {
                LOGGER.error(null, ex);
            }
        }
        
        return script;
    }
    
}
