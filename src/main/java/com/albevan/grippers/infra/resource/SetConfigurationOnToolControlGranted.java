/*
 * Configures the tool I/O interface as soon as control of it is granted. It sets 24 V output
 * voltage, sets both standard digital outputs to sinking NPN, and switches the analog inputs to a
 * communication interface at 115200 baud with no parity and one stop bit. When control is about to
 * be revoked, it does nothing.
 */
package com.albevan.grippers.infra.resource;

import com.ur.urcap.api.domain.resource.tooliointerface.CommunicationInterfaceConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.DigitalOutputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.StandardDigitalOutputModeConfig;
import com.ur.urcap.api.domain.resource.tooliointerface.ToolIOInterface;
import com.ur.urcap.api.domain.resource.tooliointerface.control.DigitalOutputModeConfigFactory;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControlEvent;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControllable;

public class SetConfigurationOnToolControlGranted implements ToolIoInterfaceControllerListener {
  /**
   * Passed as the last argument to createCommunicationInterfaceConfig, after RX; swapping the two
   * changes the configured communication settings.
   */
  private static final double TX = 3.5;
  private static final double RX = 1.5;

  @Override
  public void onControlGranted(ToolIOInterfaceControlEvent event) {

    ToolIOInterfaceControllable ci = event.getControllableResource();

    ci.setOutputVoltage(ToolIOInterface.OutputVoltage.OUTPUT_VOLTAGE_24V);
    // The digital output config comes from the factory of this same controllable, so it is built
    // for the resource that receives it.
    ci.setDigitalOutputModeConfig(createDigitalOutputModeConfig(ci));
    // Replaces the analog input mode with a communication interface config, using the RX and TX
    // constants as its last two arguments.
    ci.setAnalogInputModeConfig(
        ci.getAnalogInputModeConfigFactory()
            .createCommunicationInterfaceConfig(
                CommunicationInterfaceConfig.BaudRate.BAUD_115200,
                CommunicationInterfaceConfig.Parity.NONE,
                CommunicationInterfaceConfig.StopBits.ONE,
                RX,
                TX));
  }

  /**
   * Will be called when the controller will be revoked
   */
  @Override
  public void onControlToBeRevoked(ToolIOInterfaceControlEvent event) {}

  /**
   * Only builds the config; onControlGranted applies it by passing it to
   * setDigitalOutputModeConfig.
   */
  private DigitalOutputModeConfig createDigitalOutputModeConfig(
      ToolIOInterfaceControllable controllable) {
    // Gets the factory from the controllable
    DigitalOutputModeConfigFactory factory = controllable.getDigitalOutputModeConfigFactory();

    // Sets Digital Output 0 and 1 to SINKING_NPN
    return factory.createStandardDigitalOutputModeConfig(
        StandardDigitalOutputModeConfig.OutputMode.SINKING_NPN,
        StandardDigitalOutputModeConfig.OutputMode.SINKING_NPN);
  }
}
