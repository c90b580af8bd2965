// Stand-in for PolyScope's part in running a URCap daemon: it installs the daemon's resource folder
// and runs the daemon's executable as a process, which it stops when the host stops.
package standin.polyscope;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The daemon's URLs are relative to the bundle (file:com/...), so they are looked up on the classpath.
 * The installed folder keeps that relative path under a temporary folder, where the executable is run
 * with sh. The process gets this JVM's classpath in {@value #CLASSPATH_VARIABLE} and its Java home in
 * JAVA_HOME, which the project's daemon script starts the driver stand-in with.
 */
public class StandInDaemonContribution implements DaemonContribution {

    public static final String CLASSPATH_VARIABLE = "GRIPPER_DRIVER_CLASSPATH";

    private static final Logger LOGGER = LoggerFactory.getLogger(StandInDaemonContribution.class);
    private static final long STOP_TIMEOUT_S = 5;

    private final DaemonService _service;
    private final Path _installFolder;
    private Process _process;

    public StandInDaemonContribution(DaemonService service) throws IOException {
        _service = service;
        _installFolder = Files.createTempDirectory("polyscope-daemon");
    }

    @Override
    public void installResource(URL resource) {
        String folder = resource.getPath();
        URL found = getClass().getClassLoader().getResource(folder);
        if (found == null) {
            throw new IllegalArgumentException("No daemon resource " + folder + " on the classpath");
        }
        try {
            URI uri = found.toURI();
            if ("jar".equals(uri.getScheme())) {
                try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                    copy(jar.getPath("/" + folder), _installFolder.resolve(folder));
                }
            } else {
                copy(Paths.get(uri), _installFolder.resolve(folder));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not install the daemon resource " + folder, e);
        }
    }

    @Override
    public synchronized void start() {
        if (_process != null && _process.isAlive()) {
            return;
        }
        Path executable = _installFolder.resolve(_service.getExecutable().getPath());
        ProcessBuilder builder = new ProcessBuilder("sh", executable.toString()).inheritIO();
        builder.environment().put(CLASSPATH_VARIABLE, System.getProperty("java.class.path"));
        builder.environment().put("JAVA_HOME", System.getProperty("java.home"));
        try {
            _process = builder.start();
            LOGGER.info("Daemon {} started, pid {}", executable.getFileName(), _process.pid());
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the daemon " + executable, e);
        }
    }

    /** Ends the daemon's process and removes its installed folder. */
    public synchronized void stop() {
        if (_process != null) {
            _process.destroy();
            try {
                if (!_process.waitFor(STOP_TIMEOUT_S, TimeUnit.SECONDS)) {
                    _process.destroyForcibly();
                }
            } catch (InterruptedException e) {
                _process.destroyForcibly();
                Thread.currentThread().interrupt();
            }
        }
        FileUtils.deleteQuietly(_installFolder.toFile());
    }

    private static void copy(Path source, Path target) throws IOException {
        try (Stream<Path> paths = Files.walk(source)) {
            for (Iterator<Path> iterator = paths.iterator(); iterator.hasNext(); ) {
                Path path = iterator.next();
                Path copy = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
