// Stand-in for the gripper driver: the daemon process that talks to the grippers on the robot's
// tool bus and serves GripperClient over TCP. It speaks the line protocol of the project's
// GripperDriverCommands / CommandParser / Gripper and simulates the grippers (SimulatedGripper).
package standin.driver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Listens on a host and port and serves every connection, several at once, one request line → one
 * reply line: "GET NAME" / "SET NAME value" for the driver (SCAN, SLAVE_ID, AUTO_SCAN_ENABLED,
 * ENABLE_TOOL_PORT, MUTE_SCAN, DRIVER_STATUS, DRIVER_VERSION, UPGRADE_FIRMWARE), "GET G slave
 * REGISTER" / "SET G slave REGISTER value" for one gripper; replies "OK [contents]" or "ERROR
 * message". SLAVE_ID lists the grippers found by the last SCAN, or those present now while auto scan
 * is on; SCAN does nothing while muted.
 *
 * Run: java standin.driver.GripperDriverStandIn [port] [slaveId=firmwareVersion[:modelNumber] ...];
 * the host and the default port are GRIPPER_DRIVER_IP_ADDRESS and GRIPPER_DRIVER_PORT of
 * config.properties on the classpath; the default grippers are {@value #DEFAULT_GRIPPERS}.
 */
public class GripperDriverStandIn implements Closeable {

    private static final String DEFAULT_GRIPPERS = "9=GC-1.0.0 2=GU-1.0.0";
    private static final String VERSION = "stand-in 1.0";

    private final ServerSocket _serverSocket;
    private final Map<Integer, SimulatedGripper> _grippers = new TreeMap<>();
    private final Set<Socket> _connections = ConcurrentHashMap.newKeySet();
    private final Set<Socket> _hungConnections = ConcurrentHashMap.newKeySet();
    private final AtomicInteger _acceptedConnections = new AtomicInteger();
    private List<Integer> _scannedSlaveIds = new ArrayList<>();
    private boolean _autoScanEnabled;
    private boolean _toolPortEnabled;
    private boolean _scanMuted;

    public GripperDriverStandIn(String host, int port) throws IOException {
        _serverSocket = new ServerSocket();
        _serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
    }

    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        try (InputStream in = GripperDriverStandIn.class.getResourceAsStream("/config.properties")) {
            config.load(in);
        }
        int first = args.length > 0 && args[0].matches("\\d+") ? 1 : 0;
        int port = first == 1 ? Integer.parseInt(args[0]) : Integer.parseInt(config.getProperty("GRIPPER_DRIVER_PORT"));
        GripperDriverStandIn driver = new GripperDriverStandIn(config.getProperty("GRIPPER_DRIVER_IP_ADDRESS"), port);
        String[] grippers = args.length > first ? Arrays.copyOfRange(args, first, args.length) : DEFAULT_GRIPPERS.split(" ");
        for (String gripper : grippers) {
            String[] slaveAndFirmware = gripper.split("=", 2);
            String[] firmwareAndModel = slaveAndFirmware[1].split(":", 2);
            driver.addGripper(Integer.parseInt(slaveAndFirmware[0]), firmwareAndModel[0],
                    firmwareAndModel.length > 1 ? Integer.parseInt(firmwareAndModel[1]) : 0);
        }
        System.out.println("Gripper driver stand-in on " + driver._serverSocket.getLocalSocketAddress() + ", grippers " + String.join(" ", grippers));
        driver.start();
        // The driver lives as long as the process that started it (the host, or the shell).
        ProcessHandle.current().parent().ifPresent(parent -> parent.onExit().thenRun(() -> System.exit(0)));
    }

    public int getPort() {
        return _serverSocket.getLocalPort();
    }

    public synchronized void addGripper(int slaveId, String firmwareVersion, int modelNumber) {
        _grippers.put(slaveId, new SimulatedGripper(firmwareVersion, String.format("SIM-%s-%d", firmwareVersion, slaveId), modelNumber));
    }

    /**
     * Puts an object in the gripper: for an adaptive one, the finger position where it stops them;
     * for a vacuum one, the lowest level its leak lets the vacuum reach (0 = airtight). Null takes
     * it away.
     */
    public synchronized void placeObject(int slaveId, Double object) {
        _grippers.get(slaveId).placeObject(object);
    }

    /** The connections open now keep reading requests but never answer again; new ones are served. */
    public void hangConnections() {
        _hungConnections.addAll(_connections);
    }

    public int getAcceptedConnections() {
        return _acceptedConnections.get();
    }

    public void start() {
        Thread acceptor = new Thread(this::accept, "gripper-driver-stand-in");
        acceptor.start();
    }

    @Override
    public void close() throws IOException {
        _serverSocket.close();
        for (Socket connection : _connections) {
            connection.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket connection = _serverSocket.accept();
                _acceptedConnections.incrementAndGet();
                _connections.add(connection);
                Thread server = new Thread(() -> serve(connection), "gripper-driver-connection");
                server.setDaemon(true);
                server.start();
            }
        } catch (IOException closed) {
            // The stand-in was closed.
        }
    }

    private void serve(Socket connection) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8))) {
            String request;
            while ((request = reader.readLine()) != null) {
                String reply = answer(request);
                if (!_hungConnections.contains(connection)) {
                    writer.write(reply);
                    writer.newLine();
                    writer.flush();
                }
            }
        } catch (IOException closed) {
            // The client went away.
        } finally {
            _connections.remove(connection);
            _hungConnections.remove(connection);
        }
    }

    synchronized String answer(String request) {
        String[] words = request.trim().split(" ");
        try {
            if (words.length >= 4 && words[1].equals("G")) {
                return answerGripper(words);
            } else if (words[0].equals("GET") && words.length == 2) {
                return "OK " + get(words[1]);
            } else if (words[0].equals("SET") && (words.length == 2 || words.length == 3)) {
                set(words[1], words.length == 3 ? words[2] : "");
                return "OK";
            }
            throw new IllegalArgumentException("malformed request");
        } catch (IllegalArgumentException exception) {
            return "ERROR " + exception.getMessage();
        }
    }

    private String answerGripper(String[] words) {
        int slaveId = Integer.parseInt(words[2]);
        SimulatedGripper gripper = _grippers.get(slaveId);
        if (gripper == null) {
            throw new IllegalArgumentException("no gripper at slave id " + slaveId);
        }
        long now = System.currentTimeMillis();
        if (words[0].equals("GET") && words.length == 4) {
            return "OK " + gripper.get(words[3], now);
        } else if (words[0].equals("SET") && words.length == 5 && words[3].equals("SLAVE_ID")) {
            changeSlaveId(slaveId, Integer.parseInt(words[4]));
            return "OK";
        } else if (words[0].equals("SET") && words.length == 5) {
            gripper.set(words[3], words[4], now);
            return "OK";
        }
        throw new IllegalArgumentException("malformed request");
    }

    private String get(String name) {
        switch (name) {
            case "SLAVE_ID":
                if (_autoScanEnabled) {
                    scan();
                }
                return _scannedSlaveIds.stream().map(String::valueOf).collect(Collectors.joining(" "));
            case "DRIVER_STATUS":
                return String.format("grippers=%d auto_scan=%d tool_port=%d scan_muted=%d",
                        _grippers.size(), _autoScanEnabled ? 1 : 0, _toolPortEnabled ? 1 : 0, _scanMuted ? 1 : 0);
            case "DRIVER_VERSION":
                return VERSION;
            case "UPGRADE_FIRMWARE":
                return _grippers.values().stream().anyMatch(SimulatedGripper::isUpgrading) ? "1" : "0";
            default:
                throw new IllegalArgumentException("unknown command " + name);
        }
    }

    private void set(String name, String value) {
        switch (name) {
            case "SCAN":
                if (_scanMuted) {
                    throw new IllegalArgumentException("scan muted");
                }
                scan();
                break;
            case "AUTO_SCAN_ENABLED":
                _autoScanEnabled = SimulatedGripper.flag(value);
                break;
            case "ENABLE_TOOL_PORT":
                _toolPortEnabled = SimulatedGripper.flag(value);
                break;
            case "MUTE_SCAN":
                _scanMuted = SimulatedGripper.flag(value);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + name);
        }
    }

    private void scan() {
        _scannedSlaveIds = new ArrayList<>(_grippers.keySet());
    }

    private void changeSlaveId(int slaveId, int newSlaveId) {
        if (newSlaveId < 1 || newSlaveId > 247 || _grippers.containsKey(newSlaveId)) {
            throw new IllegalArgumentException("slave id " + newSlaveId + " not available");
        }
        _grippers.put(newSlaveId, _grippers.remove(slaveId));
    }
}
