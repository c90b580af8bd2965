package com.albevan.robot.ur.script.task;

import com.google.inject.Inject;
import com.albevan.net.socket.Realtime;
import com.albevan.net.socket.SocketProvider;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes tasks that run a URScript program on the controller: the body is wrapped in a named program
 * and sent whole to the port that runs the programs it receives.
 */
public class ProgramExecutorTaskFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProgramExecutorTaskFactory.class);

    private final SocketProvider _socketProvider;

    @Inject
    public ProgramExecutorTaskFactory(@Realtime SocketProvider socketProvider) {
        _socketProvider = socketProvider;
    }

    /**
     * The task sends the program when called and throws if it cannot be sent.
     */
    public Callable<Void> createProgramExecutorTask(String programName, String scriptBody) {
        String program = "def " + programName + "():\n" + scriptBody + (scriptBody.endsWith("\n") ? "" : "\n") + "end\n";
        return () -> {
            try (Socket socket = _socketProvider.createSocket();
                 Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
                writer.write(program);
                writer.flush();
            }
            LOGGER.info("Program {} sent to the controller", programName);
            return null;
        };
    }
}
