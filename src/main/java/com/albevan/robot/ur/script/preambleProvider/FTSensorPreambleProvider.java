/*
 * Supplies the force/torque sensor preamble under the name "FTSensor" by delegating to
 * FTSensorPreamble with the injected XML-RPC connection info. The simulator check is repeated on
 * every getScriptPreamble call rather than fixed at construction.
 */
package com.albevan.robot.ur.script.preambleProvider;

import com.google.inject.Inject;
import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;
import com.albevan.robot.ur.UrSimDetector;

public class FTSensorPreambleProvider implements PreambleProvider {

  private static final String NAME = "FTSensor";
  private final XmlrpcServerConnectionInfo _xmlrpcServerConnectionInfo;
  private final FTSensorPreamble _ftSensorPreamble;
  private final UrSimDetector _urSimDetector;
  
  /**
   * Guice supplies all three collaborators.
   */
  @Inject
  public FTSensorPreambleProvider(XmlrpcServerConnectionInfo xmlrpcServerConnectionInfo, FTSensorPreamble ftSensorPreamble, UrSimDetector urSimDetector) {
    _xmlrpcServerConnectionInfo = xmlrpcServerConnectionInfo;
    _ftSensorPreamble = ftSensorPreamble;
    _urSimDetector = urSimDetector;
  }  
  
  @Override
  public String getScriptPreamble() {    
    // The URSim result picks the timeout written into the script, for example 2000 ms instead of
    // 100 ms.
    return _ftSensorPreamble.getScript(_xmlrpcServerConnectionInfo, _urSimDetector.isUrSim());
  }
  
  @Override
  public String getName() {
    return NAME;
  }  

}
