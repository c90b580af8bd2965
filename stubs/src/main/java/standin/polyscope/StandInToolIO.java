// Stand-in for what PolyScope hands in: the tool I/O interface, a resource that one URCap controls at a time.
package standin.polyscope;

import com.ur.urcap.api.domain.resource.ControllableResourceModel;
import com.ur.urcap.api.domain.resource.tooliointerface.AnalogInputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.CommunicationInterfaceConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.DigitalOutputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.StandardDigitalOutputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.ToolIOInterface;
import com.ur.urcap.api.domain.resource.tooliointerface.control.AnalogInputModeConfigFactory;
import com.ur.urcap.api.domain.resource.tooliointerface.control.DigitalOutputModeConfigFactory;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControlEvent;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControllable;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceController;

/**
 * Grants control to each requester at once, after warning the previous holder. Records the last
 * output voltage and configurations that the holder set.
 */
public class StandInToolIO implements ControllableResourceModel, ToolIOInterfaceControllable,
        AnalogInputModeConfigFactory, DigitalOutputModeConfigFactory {

    public record CommunicationConfig(CommunicationInterfaceConfig.BaudRate baudRate,
                                      CommunicationInterfaceConfig.Parity parity,
                                      CommunicationInterfaceConfig.StopBits stopBits,
                                      double rxIdleChars, double txIdleChars) implements CommunicationInterfaceConfig {
    }

    public record StandardOutputsConfig(StandardDigitalOutputModeConfig.OutputMode output0,
                                        StandardDigitalOutputModeConfig.OutputMode output1)
            implements StandardDigitalOutputModeConfig {
    }

    /** The analog input pins used as analog inputs. */
    public record AnalogInputsConfig() implements AnalogInputModeConfig {
    }

    private final ToolIOInterfaceControlEvent _controlEvent = () -> this;
    private ToolIOInterfaceController _controller;
    private ToolIOInterface.OutputVoltage _outputVoltage;
    private DigitalOutputModeConfig _digitalOutputModeConfig;
    private AnalogInputModeConfig _analogInputModeConfig;

    @Override
    public synchronized void requestControl(ToolIOInterfaceController controller) {
        if (_controller != null && _controller != controller) {
            _controller.onControlToBeRevoked(_controlEvent);
        }
        _controller = controller;
        controller.onControlGranted(_controlEvent);
    }

    /**
     * This setter and the two after it only store the value for the getters at the end; no tool
     * I/O is changed, unlike PolyScope, which applies the setting to the robot's tool interface.
     */
    @Override
    public synchronized void setOutputVoltage(ToolIOInterface.OutputVoltage voltage) {
        _outputVoltage = voltage;
    }

    @Override
    public synchronized void setDigitalOutputModeConfig(DigitalOutputModeConfig config) {
        _digitalOutputModeConfig = config;
    }

    @Override
    public synchronized void setAnalogInputModeConfig(AnalogInputModeConfig config) {
        _analogInputModeConfig = config;
    }

    @Override
    public AnalogInputModeConfigFactory getAnalogInputModeConfigFactory() {
        return this;
    }

    @Override
    public DigitalOutputModeConfigFactory getDigitalOutputModeConfigFactory() {
        return this;
    }

    @Override
    public CommunicationInterfaceConfig createCommunicationInterfaceConfig(CommunicationInterfaceConfig.BaudRate baudRate,
                                                                           CommunicationInterfaceConfig.Parity parity,
                                                                           CommunicationInterfaceConfig.StopBits stopBits,
                                                                           double rxIdleChars, double txIdleChars) {
        return new CommunicationConfig(baudRate, parity, stopBits, rxIdleChars, txIdleChars);
    }

    @Override
    public AnalogInputModeConfig createAnalogInputConfig() {
        return new AnalogInputsConfig();
    }

    @Override
    public StandardDigitalOutputModeConfig createStandardDigitalOutputModeConfig(StandardDigitalOutputModeConfig.OutputMode output0,
                                                                                 StandardDigitalOutputModeConfig.OutputMode output1) {
        return new StandardOutputsConfig(output0, output1);
    }

    public synchronized ToolIOInterface.OutputVoltage getOutputVoltage() {
        return _outputVoltage;
    }

    public synchronized DigitalOutputModeConfig getDigitalOutputModeConfig() {
        return _digitalOutputModeConfig;
    }

    public synchronized AnalogInputModeConfig getAnalogInputModeConfig() {
        return _analogInputModeConfig;
    }
}
