// Stand-in for what PolyScope hands in: its API object, one object for the system, program,
// installation, user interface and application APIs, which it also hands to views and program nodes.
package standin.polyscope;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ApplicationAPI;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.system.SoftwareVersion;
import com.ur.urcap.api.domain.system.SystemSettings;
import com.ur.urcap.api.domain.system.localization.Localization;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.api.domain.tcp.TCPContributionModel;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.value.jointposition.JointPositionFactory;
import com.ur.urcap.api.domain.variable.VariableModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every getter answers a usable object, since Guice binds them while the injector is built. The robot's
 * serial number, the unit type and PolyScope's version come from the system properties {@value #SERIAL_NUMBER_PROPERTY}
 * (standin-0001 when unset), {@value #UNIT_TYPE_PROPERTY} (METRIC when unset) and {@value #SOFTWARE_VERSION_PROPERTY} (major.minor.bugfix, 5.0.0
 * when unset).
 */
public class StandInPolyScopeApi implements SystemAPI, ProgramAPI, InstallationAPI, UserInterfaceAPI, ApplicationAPI, URCapAPI,
        ViewAPIProvider, ProgramAPIProvider {

    public static final String SERIAL_NUMBER_PROPERTY = "polyscope.serialNumber";
    public static final String UNIT_TYPE_PROPERTY = "polyscope.unitType";
    public static final String SOFTWARE_VERSION_PROPERTY = "polyscope.softwareVersion";

    private final Map<Class<?>, InstallationNodeContribution> _installationNodes = new ConcurrentHashMap<>();
    private final Map<String, List<String>> _functions = new ConcurrentHashMap<>();
    private final StandInProgramModel _programModel = new StandInProgramModel(this);
    private final StandInUndoRedoManager _undoRedoManager = new StandInUndoRedoManager();
    private final StandInToolIO _toolIO = new StandInToolIO();
    private final FunctionModel _functionModel = (name, argumentNames) -> _functions.put(name, List.of(argumentNames));
    /**
     * Unlike PolyScope, which reports the robot's serial number, this reads a system property on
     * each call.
     */
    private final RobotModel _robotModel = () -> System.getProperty(SERIAL_NUMBER_PROPERTY, "standin-0001");
    /**
     * The unit type comes from a property instead of the user's settings, and valueOf is
     * case-sensitive, so a value such as "metric" throws IllegalArgumentException on each call.
     */
    private final Localization _localization = () -> UnitType.valueOf(System.getProperty(UNIT_TYPE_PROPERTY, UnitType.METRIC.name()));
    private final SystemSettings _systemSettings = () -> _localization;
    private final StandInIOModel _ioModel = new StandInIOModel();
    /**
     * These five models are empty anonymous classes in this stub, unlike PolyScope's, which work
     * on the installation's variables, features and TCPs.
     */
    private final VariableModel _variableModel = new VariableModel() { };
    private final FeatureModel _featureModel = new FeatureModel() { };
    private final FeatureContributionModel _featureContributionModel = new FeatureContributionModel() { };
    private final TCPModel _tcpModel = new TCPModel() { };
    private final TCPContributionModel _tcpContributionModel = new TCPContributionModel() { };
    private final ValueFactoryProvider _valueFactoryProvider = new ValueFactoryProvider() {
        // Both factories are empty anonymous classes here, unlike PolyScope's, which build poses
        // and joint positions.
        private final PoseFactory _poseFactory = new PoseFactory() { };
        private final JointPositionFactory _jointPositionFactory = new JointPositionFactory() { };

        @Override
        public PoseFactory getPoseFactory() {
            return _poseFactory;
        }

        @Override
        public JointPositionFactory getJointPositionFactory() {
            return _jointPositionFactory;
        }
    };
    private final UserInteraction _userInteraction = new UserInteraction() {
        private final KeyboardInputFactory _keyboardInputFactory = new KeyboardInputFactory() {
            @Override
            public KeyboardNumberInput<Integer> createIntegerKeypadInput() {
                return new StandInKeypad();
            }

            @Override
            public KeyboardTextInput createStringKeyboardInput() {
                return new StandInKeypad.Text();
            }
        };
        private final InputValidationFactory _inputValidationFactory = StandInIntegerRangeValidator::new;
        // This is an empty anonymous class in this stub, whereas PolyScope's lets the user move
        // the robot.
        private final RobotMovement _robotMovement = new RobotMovement() { };

        @Override
        public KeyboardInputFactory getKeyboardInputFactory() {
            return _keyboardInputFactory;
        }

        @Override
        public InputValidationFactory getInputValidationFactory() {
            return _inputValidationFactory;
        }

        @Override
        public RobotMovement getRobotMovement() {
            return _robotMovement;
        }
    };

    /** Registers an installation contribution that the host created; it replaces the previous one of its class. */
    public void addInstallationNode(InstallationNodeContribution contribution) {
        _installationNodes.put(contribution.getClass(), contribution);
    }

    @Override
    public <T> T getInstallationNode(Class<T> installationType) {
        return installationType.cast(_installationNodes.get(installationType));
    }

    /** The URScript functions registered so far, by name, with their argument names. */
    public Map<String, List<String>> getFunctions() {
        return Map.copyOf(_functions);
    }

    @Override
    public RobotModel getRobotModel() {
        return _robotModel;
    }

    @Override
    public SystemSettings getSystemSettings() {
        return _systemSettings;
    }

    @Override
    public SoftwareVersion getSoftwareVersion() {
        // PolyScope reports the version it runs, while this stub reads a property. A value of
        // "5.1" parses, but getBugfixVersion then throws ArrayIndexOutOfBoundsException, and
        // "5.x.0" throws NumberFormatException here.
        int[] parts = Arrays.stream(System.getProperty(SOFTWARE_VERSION_PROPERTY, "5.0.0").split("\\."))
                .mapToInt(Integer::parseInt).toArray();
        return new SoftwareVersion() {
            @Override
            public int getMajorVersion() {
                return parts[0];
            }

            @Override
            public int getMinorVersion() {
                return parts[1];
            }

            @Override
            public int getBugfixVersion() {
                return parts[2];
            }
        };
    }

    @Override
    public StandInProgramModel getProgramModel() {
        return _programModel;
    }

    @Override
    public StandInUndoRedoManager getUndoRedoManager() {
        return _undoRedoManager;
    }

    @Override
    public StandInIOModel getIOModel() {
        return _ioModel;
    }

    @Override
    public VariableModel getVariableModel() {
        return _variableModel;
    }

    @Override
    public FeatureModel getFeatureModel() {
        return _featureModel;
    }

    @Override
    public ValueFactoryProvider getValueFactoryProvider() {
        return _valueFactoryProvider;
    }

    @Override
    public TCPModel getTCPModel() {
        return _tcpModel;
    }

    @Override
    public FunctionModel getFunctionModel() {
        return _functionModel;
    }

    @Override
    public StandInToolIO getControllableResourceModel() {
        return _toolIO;
    }

    @Override
    public FeatureContributionModel getFeatureContributionModel() {
        return _featureContributionModel;
    }

    @Override
    public TCPContributionModel getTCPContributionModel() {
        return _tcpContributionModel;
    }

    @Override
    public UserInteraction getUserInteraction() {
        return _userInteraction;
    }

    @Override
    public SystemAPI getSystemAPI() {
        return this;
    }

    @Override
    public UserInterfaceAPI getUserInterfaceAPI() {
        return this;
    }

    @Override
    public ProgramAPI getProgramAPI() {
        return this;
    }
}
