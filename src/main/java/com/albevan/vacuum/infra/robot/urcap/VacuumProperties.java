/*
 * Loads config.properties through a ResourcePropertiesLoader rooted at "/" and copies every entry
 * into this Properties object. A load failure surfaces as an IOException from the constructor.
 */
package com.albevan.vacuum.infra.robot.urcap;

import com.albevan.resource.properties.ResourcePropertiesLoader;

import java.io.IOException;
import java.util.Properties;

public class VacuumProperties extends Properties
{
  private static final String PROPERTIES_FILE_NAME = "config.properties";
  private final ResourcePropertiesLoader _resourcePropertiesLoader;

  public VacuumProperties() throws IOException
  {
    _resourcePropertiesLoader = new ResourcePropertiesLoader(new VacuumPropertiesLoader());
    putAll(getProperties());
  }

  private Properties getProperties() throws IOException
  {
    return _resourcePropertiesLoader.load(PROPERTIES_FILE_NAME);
  }
}
