// Stand-in for one gripper on the robot's tool bus, as the gripper driver stand-in sees it: its
// registers and how they change over time. Adaptive grippers (firmware "GC…", "GD…") move their
// fingers; vacuum grippers ("GU…", "GV…") make vacuum.
package standin.driver;

/**
 * Register values are whole device units 0..255. Adaptive: position 0 = open, 255 = closed; a
 * motion starts on GOTO 1 toward the last POSITION set, at a rate that grows with SPEED, and an
 * object stops closing fingers where it stands. Vacuum: position is the pressure, 100 = ambient,
 * lower = vacuum; GOTO 1 toward a target below 100 grips: the pump lowers the level until it reaches
 * the target, or the object's leak lets it go no lower; after SPEED × 100 ms without reaching it, the
 * grip ends with the object held at the minimum (level at or below FORCE) or with no object (the
 * pump stops). A target of 100 or more releases. GOTO 1 before the activation has completed is a
 * fault: the gripper reports it until the activation completes. Time advances on every request.
 */
class SimulatedGripper {

    private static final String RESET = "RESET";
    private static final String ACTIVATING = "ACTIVATING";
    private static final String ACTIVATED = "ACTIVATED";
    private static final String MOVING = "MOVING";
    private static final String STOPPED_CLOSING = "STOPPED_CLOSING";
    private static final String STOPPED_OPENING = "STOPPED_OPENING";
    private static final String STOPPED_AT_POSITION = "STOPPED_AT_POSITION";
    private static final long ACTIVATION_MS = 500;
    private static final long FIRMWARE_UPGRADE_MS = 3000;
    private static final double SLOWEST_RATE = 50;
    private static final double SPEED_RATE = 200;
    private static final double VACUUM_RATE = 200;
    private static final double AMBIENT = 100;
    /** The lowest level the pump reaches with nothing on the cup. */
    private static final double NO_OBJECT_LEVEL = 97;
    private static final long TIMEOUT_UNIT_MS = 100;
    /** Any code but 0 is a fault. */
    private static final int NOT_ACTIVATED_FAULT = 1;

    private final String _firmwareVersion;
    private final String _serialNumber;
    private final int _modelNumber;
    private final boolean _vacuum;
    private String _status = RESET;
    private long _activatedAt;
    private boolean _goTo;
    private boolean _autorelease;
    private boolean _bootloader;
    private long _upgradeDoneAt;
    private int _request;
    private int _target;
    private double _position;
    private int _speed;
    private int _force;
    private String _mode = "AUTOMATIC";
    private Double _object;
    private int _fault;
    private int _cycles;
    private long _gripStartedAt;
    private String _gripResult;
    private boolean _pumpOn;
    private double _pumpSeconds;
    private int _pumpActivations;
    private long _now = System.currentTimeMillis();

    SimulatedGripper(String firmwareVersion, String serialNumber, int modelNumber) {
        _firmwareVersion = firmwareVersion;
        _serialNumber = serialNumber;
        _modelNumber = modelNumber;
        _vacuum = firmwareVersion.startsWith("GU") || firmwareVersion.startsWith("GV");
        if (_vacuum) {
            _request = (int) AMBIENT;
            _target = (int) AMBIENT;
            _position = AMBIENT;
        }
    }

    void placeObject(Double object) {
        _object = object;
    }

    boolean isUpgrading() {
        return _upgradeDoneAt != 0;
    }

    String get(String register, long now) {
        advance(now);
        switch (register) {
            case "FIRMWARE":
                return _firmwareVersion;
            case "SERIAL":
                return _serialNumber;
            case "MODEL":
                return Integer.toString(_modelNumber);
            case "CYCLES":
                return Integer.toString(_cycles);
            case "STATUS":
                return _status;
            case "OBJECT":
                return _vacuum ? vacuumObjectStatus() : fingersObjectStatus();
            case "POSITION":
                return Long.toString(Math.round(_position));
            case "POSITION_REQUEST":
                return Integer.toString(_target);
            case "FAULT":
                return Integer.toString(_fault);
            case "PUMP_SECONDS":
                requireVacuum();
                return Integer.toString((int) _pumpSeconds);
            case "PUMP_ACTIVATIONS":
                requireVacuum();
                return Integer.toString(_pumpActivations);
            case "VACUUM_STATUS":
                requireVacuum();
                return vacuumStatus();
            default:
                throw new IllegalArgumentException("unknown register " + register);
        }
    }

    void set(String register, String value, long now) {
        advance(now);
        switch (register) {
            case "ACTIVATE":
                activate(flag(value));
                break;
            case "POSITION":
                _request = deviceUnits(value);
                break;
            case "SPEED":
                _speed = deviceUnits(value);
                break;
            case "FORCE":
                _force = deviceUnits(value);
                break;
            case "GOTO":
                goTo(flag(value));
                break;
            case "MAX_CURRENT":
                // A number of mA; the simulation draws no current.
                Integer.parseInt(value);
                break;
            case "AUTORELEASE":
                if (!value.equals("OPEN") && !value.equals("CLOSE")) {
                    throw invalid(value);
                }
                _status = RESET;
                _goTo = false;
                _autorelease = true;
                _target = value.equals("OPEN") ? 0 : 255;
                break;
            case "MODE":
                if (!value.equals("AUTOMATIC") && !value.equals("MANUAL")) {
                    throw invalid(value);
                }
                _mode = value;
                break;
            case "FW_UPGRADE":
                flag(value);
                _status = RESET;
                _goTo = false;
                _upgradeDoneAt = now + FIRMWARE_UPGRADE_MS;
                break;
            case "BOOTLOADER":
                flag(value);
                _status = RESET;
                _goTo = false;
                _bootloader = true;
                break;
            default:
                throw new IllegalArgumentException("unknown register " + register);
        }
    }

    private void activate(boolean activate) {
        _goTo = false;
        if (!activate) {
            _status = RESET;
        } else if (_bootloader || isUpgrading()) {
            throw new IllegalArgumentException("in bootloader");
        } else if (_status.equals(RESET)) {
            _status = ACTIVATING;
            _activatedAt = _now + ACTIVATION_MS;
        }
    }

    private void goTo(boolean goTo) {
        _goTo = goTo;
        if (goTo) {
            if (!_status.equals(ACTIVATED)) {
                _fault = NOT_ACTIVATED_FAULT;
            } else if (!_vacuum && _request > _position) {
                _cycles++;
            }
            _target = _request;
            _gripStartedAt = _now;
            _gripResult = null;
        }
    }

    /**
     * Positions, vacuum levels, activation and firmware upgrade move forward only when a request
     * calls this, by the time elapsed since the previous request, so nothing changes between
     * requests; a physical gripper goes on moving and pumping whether or not anyone asks.
     */
    private void advance(long now) {
        double seconds = (now - _now) / 1000.0;
        _now = now;
        if (_status.equals(ACTIVATING) && now >= _activatedAt) {
            _status = ACTIVATED;
            _autorelease = false;
            _fault = 0;
        }
        if (isUpgrading() && now >= _upgradeDoneAt) {
            _upgradeDoneAt = 0;
            _bootloader = false;
        }
        if (_vacuum) {
            advanceVacuum(seconds);
        } else if (isRegulating() || _autorelease) {
            double rate = _autorelease ? SLOWEST_RATE : SLOWEST_RATE + SPEED_RATE * _speed / 255;
            _position = moveToward(_position, fingersStop(), rate * seconds);
        }
    }

    private void advanceVacuum(double seconds) {
        boolean gripping = isRegulating() && _target < AMBIENT;
        if (gripping && _gripResult == null) {
            double level = Math.max(_target, _object == null ? NO_OBJECT_LEVEL : _object);
            _position = moveToward(_position, level, VACUUM_RATE * seconds);
            if (_position <= _target) {
                _gripResult = STOPPED_CLOSING;
            } else if (_now - _gripStartedAt >= _speed * TIMEOUT_UNIT_MS) {
                _gripResult = _position <= _force ? STOPPED_OPENING : STOPPED_AT_POSITION;
            }
        }
        boolean holding = gripping && !STOPPED_AT_POSITION.equals(_gripResult);
        boolean pumpOn = holding && (_gripResult == null || _mode.equals("MANUAL"));
        if (pumpOn && !_pumpOn) {
            _pumpActivations++;
        }
        if (_pumpOn) {
            _pumpSeconds += seconds;
        }
        _pumpOn = pumpOn;
        if (!holding) {
            double level = isRegulating() && _target >= AMBIENT ? _target : AMBIENT;
            _position = moveToward(_position, level, VACUUM_RATE * seconds);
        }
    }

    private String fingersObjectStatus() {
        if (_position == fingersStop() && _position != _target) {
            return STOPPED_CLOSING;
        }
        return (isRegulating() || _autorelease) && _position != _target ? MOVING : STOPPED_AT_POSITION;
    }

    private String vacuumObjectStatus() {
        if (!isRegulating()) {
            return STOPPED_AT_POSITION;
        }
        if (_target < AMBIENT) {
            return _gripResult == null ? MOVING : _gripResult;
        }
        return _position == _target ? STOPPED_AT_POSITION : MOVING;
    }

    /** Where closing fingers stop: at the object when it stands between them and the target. */
    private double fingersStop() {
        boolean blocked = _object != null && _target > _position && _object >= _position && _object < _target;
        return blocked ? _object : _target;
    }

    private boolean isRegulating() {
        return _status.equals(ACTIVATED) && _goTo && _fault == 0;
    }

    private String vacuumStatus() {
        if (isRegulating() && _target < AMBIENT && !STOPPED_AT_POSITION.equals(_gripResult)) {
            return "GRIPPING";
        }
        return isRegulating() && _target >= AMBIENT && _position != _target ? "RELEASING" : "STANDBY";
    }

    private void requireVacuum() {
        if (!_vacuum) {
            throw new IllegalArgumentException("not a vacuum gripper");
        }
    }

    private static double moveToward(double position, double target, double step) {
        return position < target ? Math.min(target, position + step) : Math.max(target, position - step);
    }

    private static int deviceUnits(String value) {
        int units = Integer.parseInt(value);
        if (units < 0 || units > 255) {
            throw invalid(value);
        }
        return units;
    }

    static boolean flag(String value) {
        if (!value.equals("0") && !value.equals("1")) {
            throw invalid(value);
        }
        return value.equals("1");
    }

    private static IllegalArgumentException invalid(String value) {
        return new IllegalArgumentException("invalid value " + value);
    }
}
