// Stand-in for the robot controller: on localhost it streams the robot's state on the realtime
// port (30013), takes the URScript programs sent to its realtime interface (30003) and answers the
// dashboard server's question whether a program runs (29999), all from one robot mode, safety
// mode and program state that play, pause, stop, an E-stop and its release change.
package standin.controller;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * A received program plays for a second and then stops, as a short program would; the stand-in runs
 * none of its lines. Each port takes several connections at once.
 */
public class StandInController {

    public static final String HOST = "localhost";
    public static final int REALTIME_STREAM_PORT = 30013;
    public static final int SCRIPT_PORT = 30003;
    public static final int DASHBOARD_PORT = 29999;

    // The controller's codes for the modes and states, as the realtime stream carries them.
    private static final int ROBOT_MODE_POWER_OFF = 3;
    private static final int ROBOT_MODE_RUNNING = 7;
    private static final int SAFETY_MODE_NORMAL = 1;
    private static final int SAFETY_MODE_ROBOT_EMERGENCY_STOP = 7;
    private static final int PROGRAM_STATE_STOPPED = 1;
    private static final int PROGRAM_STATE_PLAYING = 2;
    private static final int PROGRAM_STATE_PAUSED = 4;

    // A frame: its length (counting itself) as an int, then doubles; the state at fixed offsets.
    private static final int FRAME_LENGTH = 1116;
    private static final int TIME_OFFSET = 4;
    private static final int ROBOT_MODE_OFFSET = 756;
    private static final int SAFETY_MODE_OFFSET = 812;
    private static final int PROGRAM_STATE_OFFSET = 1052;
    private static final int FRAME_PERIOD_MS = 8;

    private static final int PROGRAM_RUN_MS = 1000;

    private final Object _lifecycleLock = new Object();
    private final List<Closeable> _openSockets = new CopyOnWriteArrayList<>();
    private ExecutorService _executor;

    private int _robotMode = ROBOT_MODE_RUNNING;
    private int _safetyMode = SAFETY_MODE_NORMAL;
    private int _programState = PROGRAM_STATE_STOPPED;
    private volatile String _lastProgram;

    public static void main(String[] args) throws IOException {
        StandInController controller = new StandInController();
        controller.start();
        System.out.printf("Controller stand-in on %s: realtime stream %d, URScript %d, dashboard %d.%n"
                + "Commands: play, pause, stop, estop, release, quit%n", HOST, REALTIME_STREAM_PORT, SCRIPT_PORT, DASHBOARD_PORT);
        BufferedReader commands = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String command; (command = commands.readLine()) != null && !command.trim().equals("quit"); ) {
            switch (command.trim()) {
                case "play": controller.play(); break;
                case "pause": controller.pause(); break;
                case "stop": controller.stopProgram(); break;
                case "estop": controller.emergencyStop(); break;
                case "release": controller.releaseEmergencyStop(); break;
                default: System.out.println("Unknown command: " + command);
            }
        }
        controller.stop();
    }

    public void start() throws IOException {
        synchronized (_lifecycleLock) {
            _executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "StandInController");
                thread.setDaemon(true);
                return thread;
            });
            try {
                serve(REALTIME_STREAM_PORT, this::streamState);
                serve(SCRIPT_PORT, this::takeProgram);
                serve(DASHBOARD_PORT, this::answerDashboard);
            } catch (IOException exception) {
                stop();
                throw exception;
            }
        }
    }

    /**
     * Closes every port and connection, so that the ports can be taken again at once.
     */
    public void stop() {
        synchronized (_lifecycleLock) {
            for (Closeable socket : _openSockets) {
                try {
                    socket.close();
                } catch (IOException exception) {
                    // already gone
                }
            }
            _openSockets.clear();
            if (_executor == null) {
                return;
            }
            _executor.shutdownNow();
            try {
                _executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized void play() {
        if (_safetyMode == SAFETY_MODE_NORMAL) {
            _programState = PROGRAM_STATE_PLAYING;
        }
    }

    public synchronized void pause() {
        if (_programState == PROGRAM_STATE_PLAYING) {
            _programState = PROGRAM_STATE_PAUSED;
        }
    }

    public synchronized void stopProgram() {
        _programState = PROGRAM_STATE_STOPPED;
    }

    /**
     * Stops the program and cuts the arm's power.
     */
    public synchronized void emergencyStop() {
        _safetyMode = SAFETY_MODE_ROBOT_EMERGENCY_STOP;
        _robotMode = ROBOT_MODE_POWER_OFF;
        _programState = PROGRAM_STATE_STOPPED;
    }

    /**
     * Releases the E-stop and powers the arm again.
     */
    public synchronized void releaseEmergencyStop() {
        _safetyMode = SAFETY_MODE_NORMAL;
        _robotMode = ROBOT_MODE_RUNNING;
    }

    /**
     * @return the last program received whole, or null
     */
    public String getLastProgram() {
        return _lastProgram;
    }

    private interface ConnectionHandler {
        void handle(Socket socket) throws IOException, InterruptedException;
    }

    private void serve(int port, ConnectionHandler handler) throws IOException {
        ServerSocket server = new ServerSocket();
        _openSockets.add(server);
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        _executor.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    _openSockets.add(socket);
                    _executor.execute(() -> {
                        try (socket) {
                            handler.handle(socket);
                        } catch (IOException | InterruptedException exception) {
                            // the client left, or the stand-in is stopping
                        } finally {
                            _openSockets.remove(socket);
                        }
                    });
                } catch (IOException | RejectedExecutionException exception) {
                    // the stand-in is stopping
                }
            }
        });
    }

    private void streamState(Socket socket) throws IOException, InterruptedException {
        socket.setTcpNoDelay(true);
        OutputStream out = socket.getOutputStream();
        ByteBuffer frame = ByteBuffer.allocate(FRAME_LENGTH);
        long startNanos = System.nanoTime();
        while (true) {
            frame.putInt(0, FRAME_LENGTH);
            frame.putDouble(TIME_OFFSET, (System.nanoTime() - startNanos) / 1e9);
            synchronized (this) {
                frame.putDouble(ROBOT_MODE_OFFSET, _robotMode);
                frame.putDouble(SAFETY_MODE_OFFSET, _safetyMode);
                frame.putDouble(PROGRAM_STATE_OFFSET, _programState);
            }
            out.write(frame.array());
            out.flush();
            Thread.sleep(FRAME_PERIOD_MS);
        }
    }

    /**
     * The sender closes its side once the program is written, so the program is all up to the end of
     * the stream.
     */
    private void takeProgram(Socket socket) throws IOException, InterruptedException {
        String program = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (program.isBlank()) {
            return;
        }
        System.out.println("Controller stand-in received a program:");
        System.out.println(program);
        _lastProgram = program;
        play();
        Thread.sleep(PROGRAM_RUN_MS);
        synchronized (this) {
            if (_programState == PROGRAM_STATE_PLAYING) {
                _programState = PROGRAM_STATE_STOPPED;
            }
        }
    }

    private void answerDashboard(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        writer.write("Connected: Dashboard Server (controller stand-in)\n");
        writer.flush();
        for (String question; (question = reader.readLine()) != null; ) {
            if (question.trim().equals("running")) {
                writer.write("Program running: " + isPlaying() + "\n");
            } else {
                writer.write("could not understand: '" + question + "'\n");
            }
            writer.flush();
        }
    }

    private synchronized boolean isPlaying() {
        return _programState == PROGRAM_STATE_PLAYING;
    }
}
