// Stand-in for what PolyScope hands in: the controller's inputs and outputs.
package standin.polyscope;

import com.ur.urcap.api.domain.io.AnalogIO;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The I/O of a controller with the default names of URScript's numbering: digital_out[0..7] in the
 * control box and digital_out[8..9] on the tool; analog_in[0..1] in the control box and
 * analog_in[2..3] on the tool. Outputs keep the value last set; analog inputs read 0 V until the
 * host sets them. The user's names for the I/O (display names) are set through {@link #get}.
 */
public class StandInIOModel implements IOModel {

    public static class Io implements IO {
        private final String _defaultName;
        private final boolean _input;
        private final InterfaceType _interfaceType;
        private volatile String _displayName;

        Io(String defaultName, boolean input, InterfaceType interfaceType) {
            _defaultName = defaultName;
            _displayName = defaultName;
            _input = input;
            _interfaceType = interfaceType;
        }

        @Override
        public String getDefaultName() {
            return _defaultName;
        }

        @Override
        public String getDisplayName() {
            return _displayName;
        }

        public void setDisplayName(String displayName) {
            _displayName = displayName;
        }

        @Override
        public boolean isInput() {
            return _input;
        }

        @Override
        public InterfaceType getInterfaceType() {
            return _interfaceType;
        }
    }

    public static class AnalogInput extends Io implements AnalogIO {
        private volatile double _value;

        AnalogInput(String defaultName, InterfaceType interfaceType) {
            super(defaultName, true, interfaceType);
        }

        @Override
        public double getValue() {
            return _value;
        }

        public void setValue(double volts) {
            _value = volts;
        }
    }

    public static class DigitalOutput extends Io implements DigitalIO {
        private volatile boolean _value;

        DigitalOutput(String defaultName, InterfaceType interfaceType) {
            super(defaultName, false, interfaceType);
        }

        @Override
        public boolean getValue() {
            return _value;
        }

        @Override
        public void setValue(boolean value) {
            _value = value;
        }
    }

    private final List<Io> _ios = new ArrayList<>();

    public StandInIOModel() {
        for (int i = 0; i < 10; i++) {
            _ios.add(new DigitalOutput("digital_out[" + i + "]", i < 8 ? IO.InterfaceType.STANDARD : IO.InterfaceType.TOOL));
        }
        for (int i = 0; i < 4; i++) {
            _ios.add(new AnalogInput("analog_in[" + i + "]", i < 2 ? IO.InterfaceType.STANDARD : IO.InterfaceType.TOOL));
        }
    }

    @Override
    public <T extends IO> Collection<T> getIOs(Class<T> ioType) {
        return _ios.stream().filter(ioType::isInstance).map(ioType::cast).toList();
    }

    /** The input or output with this default name, null if there is none. */
    public Io get(String defaultName) {
        return _ios.stream().filter(io -> io.getDefaultName().equals(defaultName)).findFirst().orElse(null);
    }
}
