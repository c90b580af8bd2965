// Stand-in for PolyScope, the robot's user interface that hosts URCaps: it starts an OSGi framework
// (Felix), the robot controller stand-in and the bundle's activator, takes the services that the
// bundle registered, runs its daemons and shows its nodes and toolbars in one window.
package standin.polyscope;

import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.domain.URCapAPIFacade;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.controller.StandInController;

/**
 * The bundle activator is the one that the system property {@value #ACTIVATOR_PROPERTY} names, else the
 * Bundle-Activator of the manifest of the jar that holds this class, else {@value #DEFAULT_ACTIVATOR}.
 * It is loaded by name, as PolyScope loads a bundle's activator.
 */
public class PolyScopeStandIn {

    public static final String ACTIVATOR_PROPERTY = "polyscope.bundleActivator";
    public static final String DEFAULT_ACTIVATOR = "com.albevan.gripper.infra.robot.urcap.GripperActivator";

    private static final Logger LOGGER = LoggerFactory.getLogger(PolyScopeStandIn.class);
    private static final long FELIX_STOP_TIMEOUT_MS = 10_000;

    private final AtomicBoolean _stopped = new AtomicBoolean();
    private final StandInController _controller = new StandInController();
    private final StandInPolyScopeApi _api = new StandInPolyScopeApi();
    private final List<StandInDaemonContribution> _daemons = new ArrayList<>();
    private Path _felixStorage;
    private Felix _felix;
    private BundleActivator _activator;

    public static void main(String[] args) throws Exception {
        PolyScopeStandIn host = new PolyScopeStandIn();
        Runtime.getRuntime().addShutdownHook(new Thread(host::stop));
        try {
            host.start();
        } catch (Exception e) {
            LOGGER.error("PolyScope stand-in failed to start", e);
            System.exit(1);
        }
        SwingUtilities.invokeAndWait(() -> new StandInWindow(host, () -> new Thread(() -> {
            host.stop();
            System.exit(0);
        }).start()).setVisible(true));
    }

    /** Starts Felix, the controller stand-in and the bundle, then runs the daemons that the bundle registered. */
    public void start() throws Exception {
        _felixStorage = Files.createTempDirectory("polyscope-felix");
        Map<String, Object> configuration = new HashMap<>();
        configuration.put(Constants.FRAMEWORK_STORAGE, _felixStorage.toString());
        configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        _felix = new Felix(configuration);
        _felix.init();
        _felix.start();
        _controller.start();
        URCapAPIFacade.setSystemAPI(_api);

        String activatorName = activatorName();
        LOGGER.info("Starting the bundle activator {}", activatorName);
        _activator = (BundleActivator) Class.forName(activatorName).getDeclaredConstructor().newInstance();
        _activator.start(getBundleContext());

        for (DaemonService daemonService : getServices(DaemonService.class)) {
            StandInDaemonContribution daemon = new StandInDaemonContribution(daemonService);
            _daemons.add(daemon);
            daemonService.init(daemon);
        }
    }

    /** Stops the bundle, the daemons, Felix and the controller stand-in; only the first call does. */
    public void stop() {
        if (!_stopped.compareAndSet(false, true)) {
            return;
        }
        try {
            if (_activator != null) {
                _activator.stop(getBundleContext());
            }
        } catch (Exception e) {
            LOGGER.error("The bundle activator failed to stop", e);
        }
        _daemons.forEach(StandInDaemonContribution::stop);
        try {
            if (_felix != null) {
                _felix.stop();
                _felix.waitForStop(FELIX_STOP_TIMEOUT_MS);
            }
        } catch (Exception e) {
            LOGGER.error("Felix failed to stop", e);
        }
        _controller.stop();
        if (_felixStorage != null) {
            FileUtils.deleteQuietly(_felixStorage.toFile());
        }
    }

    public StandInPolyScopeApi getApi() {
        return _api;
    }

    public StandInController getController() {
        return _controller;
    }

    public BundleContext getBundleContext() {
        return _felix.getBundleContext();
    }

    /** The services registered under the type's name, in the order of their registration. */
    public <T> List<T> getServices(Class<T> type) throws Exception {
        BundleContext context = getBundleContext();
        ServiceReference<?>[] references = context.getServiceReferences(type.getName(), null);
        List<T> services = new ArrayList<>();
        if (references != null) {
            Arrays.sort(references, Comparator.comparing(reference -> (Long) reference.getProperty(Constants.SERVICE_ID)));
            for (ServiceReference<?> reference : references) {
                services.add(type.cast(context.getService(reference)));
            }
        }
        return services;
    }

    private static String activatorName() throws Exception {
        String name = System.getProperty(ACTIVATOR_PROPERTY);
        File location = new File(PolyScopeStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (name == null && location.isFile()) {
            try (JarFile jar = new JarFile(location)) {
                Manifest manifest = jar.getManifest();
                name = manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_ACTIVATOR);
            }
        }
        return name == null ? DEFAULT_ACTIVATOR : name;
    }
}
